/*
 * Reads the picture list and a start index sent as text, and hands the list to
 * PreviewImageAdapter. The title shows the position out of the total and is updated on every page
 * change.
 */
package net.dorrinix.baseui

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import net.dorrinix.baseui.base.UIBaseActivity

/**
 * Pages through pictures (URLs or local paths), from the route imagePreview.
 */
@Route(path = imagePreview)
class PreviewImageActivity : UIBaseActivity() {

    override fun getContentLayoutResource(): Int = R.layout.base_activity_preview_image

    override fun initView(intent: Intent) {
        val list = intent.getStringArrayListExtra(imageList) ?: arrayListOf()
        // The index arrives as a string. A missing or non-numeric value gives 0, and "2" opens the
        // third picture with the title 3/N.
        val index = intent.getStringExtra(imagePreviewIndex)?.toIntOrNull() ?: 0
        val pager = findViewById<ViewPager>(R.id.vpPreview)
        pager.adapter = PreviewImageAdapter(list)
        setTitleBar("${index + 1}/${list.size}")
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setTitleBar("${position + 1}/${list.size}")
            }
        })
        // Set after the listener is added, so moving to a start page other than the first also
        // updates the title.
        pager.currentItem = index
    }
}
