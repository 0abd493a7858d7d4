/*
 * Applies a picked help type to the advice screen. It shows the type's label, stores its code on
 * the activity, sets the two question rows from that code, then closes the popup.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.HelpTypeItem
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

@Suppress("DEPRECATION")
class TypeClickListener(private val typeValue: HelpTypeItem, private val activity: AdviceActivity, private val layout: LinearLayout)
    : View.OnClickListener {
    override fun onClick(it: View?) {
        activity.findViewById<TextView>(R.id.tvType).text = typeValue.value
        activity.type = typeValue.code
        // Both question rows get true only when the new code is "9" or "10".
        activity.findViewById<LinearLayout>(R.id.llQuestionName)
                .setVisibility(activity.type == "9" || activity.type == "10")
        activity.findViewById<LinearLayout>(R.id.llQuestionId)
                .setVisibility(activity.type == "9" || activity.type == "10")
        // Safe call skips the dismiss when no popup is held.
        activity.popupWindow?.dismiss()
    }
}
