/*
 * Carries an optional failure reason with negative and positive text, plus a settable status.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

data class CardFailed(val reason: String?, val negative: String, val positive: String) {
    /**
     * Declared in the class body, so data-class equals, hashCode and copy ignore it.
     */
    var status: Int? = null
}
