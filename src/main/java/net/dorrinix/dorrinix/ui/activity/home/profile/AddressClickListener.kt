/*
 * Each tap starts UserOrderAddressActivity from the tapped view's context, with no extras; one
 * shared instance serves every view it is set on.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.content.Intent
import android.view.View
import net.dorrinix.dorrinix.ui.activity.setting.UserOrderAddressActivity

/**
 * Opens the delivery address screen.
 */
object AddressClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, UserOrderAddressActivity::class.java))
    }
}
