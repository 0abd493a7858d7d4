/*
 * Lets the user pick device images from a four-column grid and returns the selection to whichever
 * screen launched it for a result. Once the storage-read permission observable emits, albums are
 * read on an IO thread and a NewAlbumAdapter is built on the main thread. That adapter is the only
 * holder of selection state. Preview passes the checked list to PreviewAlbumImageActivity, and a
 * list returned under request code 102 replaces the adapter's checks and updates the complete
 * button's count. finish always attaches the adapter's getNewLost result before closing.
 */
package net.dorrinix.dorrinix.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.preview.PreviewAlbumImageActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.album.AlbumTool
import net.dorrinix.dorrinix.utils.album.ImageFolder
import net.dorrinix.dorrinix.utils.album.NewAlbumAdapter

class ChooseAlbumActivity : BaseActivity<BasePresenter>() {


    /**
     * Stays null until albums load with at least one folder, and every later use goes through safe
     * calls, so preview and finish see nothing before then.
     */
    var mAdapter: NewAlbumAdapter? = null

    companion object {
        /**
         * Both launchers use this request code, so callers should match it in their own
         * onActivityResult.
         */
        const val START_CODE = 0x445

        fun start(fragment: Fragment) {
            val intent = Intent(fragment.context, ChooseAlbumActivity::class.java)

            fragment.startActivityForResult(intent, START_CODE)
        }
        fun start(activity: Activity) {
            val intent = Intent(activity, ChooseAlbumActivity::class.java)
            activity.startActivityForResult(intent, START_CODE)
        }
    }
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // Inflated without attaching, so rootView only supplies layout params.
        return layoutInflater.inflate(R.layout.activity_choose_image,rootView,false)
    }


    override fun initView() {

        setPageTitle("选择图片")
        val noticeView: TextView = findViewById(R.id.tvNotify)
        noticeView.visibility = View.GONE
        val recycler: RecyclerView = findViewById(R.id.tdRecyclerView)
        recycler.layoutManager = GridLayoutManager(this, 4)
        // If requestPermission returns null, nothing subscribes and the grid stays empty.
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))?.subscribe {

            // Albums are loaded off the main thread, the adapter is set up on it
            Observable.create<List<ImageFolder>>(ObservableOnSubscribe {
                val imageFolders = AlbumTool.getAlbums(this, 1)
                // An empty album list emits nothing before completing, so the adapter is never
                // created and mAdapter remains null.
                if (imageFolders.isNotEmpty()) {
                    it.onNext(imageFolders)
                }
                it.onComplete()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mAdapter = NewAlbumAdapter(this)
                    mAdapter?.setLoadingView(View.inflate(this, R.layout.layout_load_more, null))
                    mAdapter?.setErrorView(View.inflate(this, R.layout.load_more_error, null))
                    mAdapter?.setEndView(View.inflate(this, R.layout.nomore_data, null))
                    mAdapter?.emptyView = View.inflate(this, R.layout.list_empty_view, null)
                    val recycler: RecyclerView = findViewById(R.id.tdRecyclerView)
                    recycler.adapter = mAdapter
                    mAdapter?.addData(it, true)
                }
        }

        val tvComplete = findViewById<TextView>(R.id.tvComplete)
        // The complete button only closes the screen, because the result is packaged in finish.
        tvComplete.setOnClickListener {
            this@ChooseAlbumActivity.finish()
        }
        val tvPreview = findViewById<TextView>(R.id.tvPreview)
        tvPreview.setOnClickListener {
            mAdapter?.getCheckList()?.let {
                // Preview opens only when at least one image is checked.
                if (it.isNotEmpty()) {
                    PreviewAlbumImageActivity.start(this, it)
                }
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 102 is handled, and a missing extra leaves the current selection
        // unchanged.
        if (requestCode == 102) {
            val newList = data?.getParcelableArrayListExtra<ImageFolder>("key_intent_data")
            if (null != newList) {

                mAdapter?.setNewCheckList(newList)
                // For example, three returned images set the label to 完成（3）.
                addNewPicture(newList.size)
            }
        }
    }

    override fun finish() {
        val newIntentData = Intent()
        // Both extras carry a getNewLost result, fetched twice. If mAdapter is null, both are
        // null, yet RESULT_OK is still set.
        newIntentData.putParcelableArrayListExtra("key_intent_data", mAdapter?.getNewLost())
        newIntentData.putParcelableArrayListExtra("key_intent_data_2", mAdapter?.getNewLost())
        setResult(Activity.RESULT_OK, newIntentData)
        super.finish()
    }

    fun addNewPicture(size: Int) {
        val tvComplete = findViewById<TextView>(R.id.tvComplete)
        // A count of zero shows the plain label, and any other count is appended in full-width
        // parentheses.
        if (size == 0) {
            tvComplete.text = "完成"
        } else {
            tvComplete.text = "完成（$size）"
        }
    }
}
