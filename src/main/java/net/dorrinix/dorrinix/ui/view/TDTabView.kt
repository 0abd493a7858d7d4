/*
 * A TextView with the three standard view constructors; onSelected takes the selected state but
 * has an empty body, so selecting a tab changes nothing here.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class TDTabView : TextView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun onSelected(isSelected: Boolean) {}
}
