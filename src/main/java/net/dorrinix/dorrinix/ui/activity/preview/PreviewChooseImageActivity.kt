/*
 * Shows a swipeable preview of ChooseItem images: start puts the list and a starting index string
 * into the intent, and initView reads them back, closes on an empty list, installs
 * PreviewChooseImageAdapter and keeps the title as one-based position over total.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_preview_exampel_image.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.view.TDViewPager

class PreviewChooseImageActivity : BaseActivity<BasePresenter>() {

    companion object {
        /**
         * index is a string that initView parses with toInt, so it has to hold a decimal integer
         * or parsing throws.
         */
        fun start(context: Context, shili: ArrayList<ChooseItem>, index: String = "0") {
            val intent = Intent(context, PreviewChooseImageActivity::class.java)
            intent.putParcelableArrayListExtra("key_intent_data", shili)
            intent.putExtra("key_intent_data_index", index)
            context.startActivity(intent)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_preview_exampel_image, rootView,false)
    }

    override fun initView() {

        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<ChooseItem>("key_intent_data")
        val stringExtra = intent.getStringExtra("key_intent_data_index")
        val count = parcelableArrayListExtra.size
        // An empty list ends the activity before any title or adapter is set.
        if (count == 0) {
            finish()
            return
        }
        // One-based title: index "2" with 5 items shows 3/5.
        setPageTitle((stringExtra.toInt() + 1).toString() + "/" + count)
        pViewPager.adapter = PreviewChooseImageAdapter(parcelableArrayListExtra)
        pViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the same one-based form as the first title as the user swipes.
                setPageTitle("${position + 1}/$count")
            }
        })
        // Set after the adapter is attached, so the pager opens on the chosen image.
        pViewPager.currentItem = stringExtra.toInt()
    }

}
