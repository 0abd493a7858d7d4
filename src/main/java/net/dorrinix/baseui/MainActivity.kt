/*
 * Activity using activity_main that shows the loading view when initialized.
 */
package net.dorrinix.baseui

import android.content.Intent
import net.dorrinix.baseui.base.UIBaseActivity

class MainActivity : UIBaseActivity() {
    override fun getContentLayoutResource(): Int = R.layout.activity_main

    override fun initView(intent: Intent) {
        showLoadView("")
    }
}
