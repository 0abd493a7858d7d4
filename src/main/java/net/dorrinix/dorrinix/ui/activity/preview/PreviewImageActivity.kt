/*
 * Pager for browsing a list of image sources. start packs the list and a starting index into the
 * intent, and initView reads them back, sets the adapter and jumps to that page. The title bar
 * shows the current position out of the total.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_preview_exampel_image.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R

class PreviewImageActivity : UIBaseActivity() {
    companion object {
        /**
         * The index travels as a string and is parsed with toInt in initView, so it must be
         * numeric.
         */
        fun start(context: Context, imageList: ArrayList<String>, index: String = "0") {
            val intent = Intent(context, PreviewImageActivity::class.java)
            intent.putStringArrayListExtra("key_intent_data", imageList)
            intent.putExtra("key_intent_data_index", index)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutResource() = R.layout.activity_preview_exampel_image
    override fun initView(intent: Intent) {
        val previewList = intent.getStringArrayListExtra("key_intent_data")
        val index = intent.getStringExtra("key_intent_data_index")
        val count = previewList.size
        // The title is 1-based, so index "2" with five images reads "3/5".
        setTitleBar("${index.toInt() + 1}/${count}")
        pViewPager.adapter = PreviewImageAdapter(previewList)
        pViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setTitleBar("${position + 1}/${count}")
            }
        })
        pViewPager.currentItem = index.toInt()
    }
}
