/*
 * Presents logistics tracking in a bottom-anchored dialog that fills 90% of the screen height.
 * create packs the entry list and carrier info into the fragment arguments under two fixed keys.
 * bindView reads them back under the same keys to build a LogisticsAdapter, so the keys in both
 * places must stay identical. Window size and gravity are applied in onStart, after the
 * superclass's onStart. The close icon dismisses the dialog.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.BottomDialog
import net.dorrinix.dorrinix.ui.domain.LogisticsCompanyInfo
import net.dorrinix.dorrinix.ui.domain.LogisticsItemData
import net.dorrinix.dorrinix.utils.kotlin.screenHeight

class LogisticsDialog : BottomDialog() {
    companion object {
        /**
         * Use this factory rather than the constructor. It places the data in arguments, which a
         * fragment keeps when it is recreated.
         */
        fun create(
            content: ArrayList<LogisticsItemData>,
            info: LogisticsCompanyInfo
        ): LogisticsDialog {
            val dialog = LogisticsDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key_intent_data", content)
            bundle.putParcelable("key_content", info)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_bottom_sheet_logistics

    override fun onStart() {
        super.onStart()
        // The attributes are edited in place and then assigned back to the window so the new size,
        // gravity and dim take effect.
        dialog?.window?.attributes?.apply {
            dimAmount = this@LogisticsDialog.dimAmount
            width = WindowManager.LayoutParams.MATCH_PARENT
            // Example: a screen height of 2000 pixels gives a dialog 1800 pixels tall. toInt drops
            // any fraction.
            height = (screenHeight * 0.9).toInt()
            gravity = Gravity.BOTTOM
            dialog?.window?.attributes = this
        }
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun bindView(view: View) {
        // A missing list falls back to an empty one, which leaves only the header row. Missing
        // info is passed on as null for the adapter to handle.
        val list = arguments?.getParcelableArrayList<LogisticsItemData>("key_intent_data")
            ?: arrayListOf()
        val info = arguments?.getParcelable<LogisticsCompanyInfo>("key_content")
        // The RecyclerView id comes from another module's R class. The ?. call skips the setup if
        // no such view is found.
        view.findViewById<RecyclerView>(net.dorrinix.push.R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@LogisticsDialog.context)
            adapter = LogisticsAdapter(list, info)
        }

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog?.dismiss()
        }

    }


}
