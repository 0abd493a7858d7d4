/*
 * A video answer that adds a length to the shared upload behaviour.
 */
package net.dorrinix.kbt.domain

class KBTVideoAnswer(path: String) : KBTMediaAnswer(path) {
    var length: Long = 0L
}
