/*
 * Screen codes that Analyse.event sends as the type value.
 */
package net.dorrinix.dorrinix.ui.activity.login

enum class EventLocation(val type: Int) {
    EventLocationLoginPhone(1), EventLocationLoginWeChat(2), EventLocationLoginProfile(3);
}
