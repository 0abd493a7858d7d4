/*
 * Loads the device's pictures through AlbumTool as an Rx stream observed on the main thread and
 * shows them in a four-column grid. The chosen pictures are kept in a separate list, in the order
 * they were picked. The adapter calls back through ChooseHost: checkFileIndex gives a cell its
 * place in that list, chooseItem toggles a picture, and previewItem opens the full-screen pager.
 * The confirm button returns the list and closes the screen.
 */
package net.dorrinix.baseui.album

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.baseui.R
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.startPreviewImage
import net.dorrinix.baseui.subscribeP

/**
 * The photo picker: a grid of the pictures the device holds, of which up to max are chosen. The
 * chosen ones go back to the starting screen as the parcelable list "data".
 */
class ImageChooseActivity : UIBaseActivity(), ChooseHost {
    companion object {
        private const val KEY_MAX = "max"
        private const val KEY_SIZE = "size"

        /**
         * This variant passes no size, so the picker falls back to 1.
         */
        fun start(activity: Activity, max: Int, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ImageChooseActivity::class.java).putExtra(KEY_MAX, max), requestCode)
        }

        /**
         * size: only pictures of more than size * 10000 pixels are offered (AlbumTool).
         */
        fun start(fragment: Fragment, max: Int, requestCode: Int, size: Int = 1) {
            fragment.startActivityForResult(
                Intent(fragment.requireContext(), ImageChooseActivity::class.java).putExtra(KEY_MAX, max).putExtra(KEY_SIZE, size),
                requestCode
            )
        }
    }

    /**
     * The adapter's backing list. It is refilled in place so the adapter keeps the same reference.
     */
    private val images = ArrayList<ChooseImage>()
    /**
     * Pictures are matched by path, so two ChooseImage objects with one path count as the same
     * picture.
     */
    private val chosen = ArrayList<ChooseImage>()
    private var max = 1
    private lateinit var tvConfirm: TextView
    private lateinit var adapter: ImageChooseAdapter

    override fun getContentLayoutResource(): Int = R.layout.base_activity_image_choose

    override fun initView(intent: Intent) {
        // With no "max" extra, a single picture may be chosen.
        max = intent.getIntExtra(KEY_MAX, 1)
        setTitleBar("选择图片")
        adapter = ImageChooseAdapter(images, this)
        val recyclerView = findViewById<RecyclerView>(R.id.rvImages)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        tvConfirm = findViewById(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("data", chosen))
            finish()
        }
        // Before anything is chosen, the button shows a count of 0 over max and is disabled.
        updateConfirm()
        AlbumTool.getAlbumsObservable(this, intent.getIntExtra(KEY_SIZE, 1))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                images.clear()
                images.addAll(it)
                adapter.notifyDataSetChanged()
                // An empty result shows the empty view; any pictures hide it again.
                if (images.isEmpty()) showEmptyView() else hideEmpty()
            }
    }

    private fun updateConfirm() {
        tvConfirm.text = "完成(${chosen.size}/$max)"
        tvConfirm.isEnabled = chosen.isNotEmpty()
    }

    /**
     * Returns -1 for a picture not yet chosen, otherwise its 0-based place in the order of choice.
     */
    override fun checkFileIndex(item: ChooseImage): Int = chosen.indexOfFirst { it.path == item.path }

    override fun chooseItem(item: ChooseImage, isPreChoose: Boolean, position: Int) {
        // isPreChoose means the picture is already chosen, so tapping it again removes it by path.
        if (isPreChoose) {
            chosen.removeAll { it.path == item.path }
        } else if (chosen.size >= max) {
            showToast("最多选择${max}张图片")
            return
        } else {
            chosen.add(item)
        }
        // the numbers of the other chosen pictures change too
        adapter.notifyDataSetChanged()
        updateConfirm()
    }

    override fun previewItem(item: ChooseImage, position: Int) {
        // Sends every path in the grid, not only the chosen ones, with the position as text, which
        // is the form PreviewImageActivity parses.
        startPreviewImage(ArrayList(images.map { it.path }), position.toString())
    }
}
