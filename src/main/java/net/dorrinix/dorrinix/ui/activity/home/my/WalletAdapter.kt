/*
 * Binds MoneyItem rows of a wallet list into item_wallet_detail views and styles each row by a
 * mode set through setType. In mode 0 the row shows the title, colors the amount by its sign and
 * hides the status. In any other mode it shows the channel, a negated two-decimal amount and an
 * optional colored status message. setType should be called before rows bind, because setType
 * itself does not rebind rows that are already shown.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseRecyclerAdapter
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class WalletAdapter( ) : BaseRecyclerAdapter<MoneyItem>() {

    private var mType: Int = 0 //零钱收支 0， 零钱提现 1

    fun setType(type: Int) {
        mType = type
    }

    override fun convertViewHolder(holder: BaseViewHolder, t: MoneyItem, position: Int) {
        holder.setText(R.id.tvTime, t.date)

        val tvAmount = holder.getView(R.id.tvAmount) as TextView
        tvAmount.text = String.format("%s", t.amountStr)
        val tvStatus = holder.getView(R.id.tvStatus) as TextView
        // Any nonzero mType takes the withdrawal branch below, not only 1.
        if (mType==0) {
            holder.setText(R.id.tvContent,t.title?:"")
            // A leading minus marks an outgoing amount. For example, "-5.00" gets the dark color,
            // while "+5.00" or a null or empty string gets the primary color.
            if (t.amountStr.isNullOrEmpty().not() && t.amountStr?.startsWith("-")!!) {
                tvAmount.setTextColor(tvAmount.resources.getColor(R.color.color_black_333))
            } else {
                tvAmount.setTextColor(tvAmount.resources.getColor(R.color.colorPrimary))
            }
            tvStatus.visibility = View.GONE
        } else {
            holder.setText(R.id.tvContent, t.channel?:"")
            // Replaces the text set above with a minus sign and the numeric amount at two
            // decimals, so 12.5 is shown as "- 12.50".
            tvAmount.text = String.format("%s %.2f", "-", t.amount)
            tvAmount.setTextColor(tvAmount.resources.getColor(R.color.color_black_353))
            // stat: 0 已通过，1 审核中
            if (t.statMsg.isNullOrEmpty()) {
                tvStatus.visibility = View.GONE
            } else {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = t.statMsg
                // The status is colored only when a message is present, and any stat other than 0
                // or 1 gets the red color.
                when(t.stat) {
                    0 -> {
                        tvStatus.setTextColor(tvStatus.resources.getColor(R.color.color_29d3b2))
                    }
                    1 -> {
                        tvStatus.setTextColor(tvStatus.resources.getColor(R.color.color_b4bbd1))
                    }
                    else -> {
                        tvStatus.setTextColor(tvStatus.resources.getColor(R.color.color_red_ED5))
                    }
                }
            }
        }
    }

    override fun produceViewHolder(view: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(view.context).inflate(R.layout.item_wallet_detail,view,false)
        return BaseViewHolder(v)
    }
}
