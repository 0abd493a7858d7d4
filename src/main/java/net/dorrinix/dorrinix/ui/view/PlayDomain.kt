/*
 * Holds two length counters and a completion flag; complete simply reads and writes isComplete.
 */
package net.dorrinix.dorrinix.ui.view

class PlayDomain {
    var contentLength: Long=0L
    var totalLength: Long = 0L //总长度
    var isComplete:Boolean=false
    var complete: Boolean
        get() = isComplete
        @JvmName("assignComplete") set(value) {
            isComplete = value
        }
}
