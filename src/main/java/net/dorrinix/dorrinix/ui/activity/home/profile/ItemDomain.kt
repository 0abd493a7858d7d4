/*
 * Holds a single non-null name that starts out empty.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

class ItemDomain {
    var name: String = ""
}
