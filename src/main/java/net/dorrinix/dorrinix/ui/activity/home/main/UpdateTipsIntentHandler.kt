/*
 * Adds a fixed key_intent_id string extra to the given intent.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.content.Intent

private object UpdateTipsIntentHandler : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    intent.putExtra("key_intent_id", "A202002121438X72")
  }
}
