/*
 * Binds each welfare step string to a numbered row. The number shown is layoutPosition + 1, the
 * text is the item, and the ivGo arrow is hidden only on the last row. If the helper or the item
 * is null, the row is left unbound.
 */
package net.dorrinix.dorrinix.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.dorrinix.kbt.R

/**
 * 新手福利adapter
 */
class NewWelfareAdapter(layout: Int, date: ArrayList<String>? = null) : BaseQuickAdapter<String, BaseViewHolder>(layout, date) {

    override fun convert(helper: BaseViewHolder?, item: String?) {


        helper?.let {
            item?.let { item ->
                helper.setText(net.dorrinix.dorrinix.R.id.tvNum, (helper.layoutPosition + 1).toString())
                        .setText(R.id.tvInfo, item)

                // Both branches set visibility, because recycled rows keep their last state. For
                // example, with 3 items, position 2 hides ivGo and positions 0 and 1 show it.
                if (helper.layoutPosition==data.size-1){
                    helper.setVisible(net.dorrinix.dorrinix.R.id.ivGo,false)

                }else{
                    helper.setVisible(net.dorrinix.dorrinix.R.id.ivGo,true)

                }

            }
        }


    }


}
