/*
 * Read-only nullable msg and state; nothing in this class assigns either.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class CodeDataDomain {


    val msg:String? = null
    val state:String? = null
}
