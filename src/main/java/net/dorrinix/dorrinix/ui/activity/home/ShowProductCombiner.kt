/*
 * RxJava BiFunction that takes a show-product flag and an InfoItem and always passes the InfoItem
 * through unchanged. As a side effect, when the flag is true and the item's list is non-empty, it
 * builds a black label showing the item's name, adds it to the fragment's title bar, and wires it
 * to ProductItemClickListener.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.functions.BiFunction
import net.dorrinix.baseui.view.SZTitleBar
import net.dorrinix.dorrinix.R
import net.dorrinix.base.domain.ProductInfoData.InfoItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px

internal class ShowProductCombiner(
        val fragment: MainCommunityFragment
) :
        BiFunction<Boolean, InfoItem, InfoItem> {
    override fun apply(t1: Boolean, t2: InfoItem): InfoItem {
        if (t1 && !t2.list.isNullOrEmpty()) {//false.就隐藏
            fragment.tvProduct = TextView(fragment.context)
            // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height; the 15dp end margin falls
            // back to 0 when the fragment has no context.
            fragment.tvProduct?.layoutParams = LinearLayout.LayoutParams(-2, -1).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = fragment.context?.dp2px(15f) ?: 0
            }
            fragment.tvProduct?.setTextColor(fragment.resources.getColor(R.color.black))
            fragment.tvProduct?.gravity = Gravity.CENTER
            val titles = mutableListOf<TextView>()
            fragment.tvProduct?.let { titles.add(it) }
            fragment.mRootView.findViewById<SZTitleBar>(R.id.szTitle).addAction(titles, true)
            fragment.tvProduct?.text = t2.name

            fragment.tvProduct?.setOnClickListener(ProductItemClickListener(fragment, t2))
        }
        return t2
    }
}
