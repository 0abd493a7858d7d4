/*
 * Handles a failed bind request by re-enabling the activity's bind button so the user can submit
 * again.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.widget.TextView
import io.reactivex.functions.Consumer
import net.dorrinix.dorrinix.R

class BindErrorConsumer(private val listener: BindClickListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        listener.activity.findViewById<TextView>(R.id.tvBind).isEnabled = true
    }

}
