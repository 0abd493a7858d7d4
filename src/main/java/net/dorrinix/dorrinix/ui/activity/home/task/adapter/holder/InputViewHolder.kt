/*
 * Holder for a free-text task item. After the shared binding it shows the item's saved
 * inputContent and writes every edit back into that item.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.Details

/**
 * 文本输入
 */
class InputViewHolder(view: View) : BaseItemViewHolder(view), TextWatcher {

    /**
     * Set on each bind; afterTextChanged writes into whichever item was bound last.
     */
    private lateinit var mItem: Details
    private val etInput = itemView.findViewById<EditText>(R.id.etInput)

    override fun bindData(itemData: Details) {
        mItem = itemData
        super.bindData(itemData)
        // A null inputContent shows as an empty field.
        etInput.setText(mItem.inputContent ?: "")
        etInput.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        mItem.inputContent = s?.toString() ?: ""
    }
}
