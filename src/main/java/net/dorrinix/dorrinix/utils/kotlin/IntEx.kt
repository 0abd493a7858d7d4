/*
 * Formats an Int level as display text.
 */
package net.dorrinix.dorrinix.utils.kotlin

/**
 * Pads values under ten to two digits: 5 gives "Level.05", 0 gives "Level.0", 12 gives "Level.12";
 * point=false uses a space instead.
 */
fun Int.getLevelText(aheadText: String = "Level", point: Boolean = true): String {
    if (point) {
        return if (this == 0) aheadText + "." + this
        else if (this < 10) aheadText + ".0" + this
        else aheadText + "." + this
    } else {
        return if (this == 0) aheadText + " " + this
        else if (this < 10) aheadText + " 0" + this
        else aheadText + " " + this
    }
}
