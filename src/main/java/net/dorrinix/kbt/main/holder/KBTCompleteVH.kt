/*
 * Holds and binds the views of one row in the task-complete layout, which KBTTobeTaskAdapter and
 * KBTWaiteTaskAdapter both use. bindBaseItem fills the title, cover, address and time, and sets
 * the checkbox from item.isCheck. The adapters set tvMsg and tvStatus themselves after this call.
 */
package net.dorrinix.kbt.main.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.base.loadUrl
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem

class KBTCompleteVH(view: View) : KBTBaseVH(view) {
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    val ivCover: ImageView = view.findViewById(R.id.ivCover)
    val tvLocationDesc: TextView = view.findViewById(R.id.tvLocationDesc)
    val tvTime: TextView = view.findViewById(R.id.tvTime)
    val tvMsg: TextView = view.findViewById(R.id.tvMsg)
    val cbStatus: CheckBox = view.findViewById(R.id.cbStatus)
    val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    fun bindBaseItem(item: KBTMainListItem, isEdit: Boolean) {
        tvTitle.text = item.taskName ?: ""
        ivCover.loadUrl(item.mainPic)
        tvLocationDesc.text = item.address ?: ""
        tvTime.text = item.execTime
        cbStatus.isChecked = item.isCheck
        // The checkbox appears only in edit mode, where a tap toggles the item's selection.
        if (isEdit) {
            cbStatus.visibility = View.VISIBLE
        } else {
            cbStatus.visibility = View.GONE
        }
    }
}
