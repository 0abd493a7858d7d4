/*
 * Handles a completed bind request, whether it succeeded or not.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.widget.TextView
import io.reactivex.functions.Consumer
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain

class BindResultConsumer(private val listener: BindClickListener) : Consumer<ResponseDomain<*>> {
    /**
     * Re-enables the button and shows the server's message as a toast in every case, but closes
     * the activity only when isSuccess is true.
     */
    override fun accept(response: ResponseDomain<*>) {
        listener.activity.findViewById<TextView>(R.id.tvBind).isEnabled = true
        listener.activity.showToast(response.msg)
        if (response.isSuccess) {
            listener.activity.finish()
        }
    }

}
