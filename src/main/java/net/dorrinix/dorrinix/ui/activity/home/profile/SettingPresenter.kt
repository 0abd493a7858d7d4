/*
 * Builds the settings rows for the view and runs cache work off the main thread. createData puts
 * four SettingItem entries in display order and hands them to the view. Each row's click lambda
 * calls back into the view, into checkForUpdate from UpdatePresenter, or into cleanCache.
 * getCacheSize and cleanCache do their file work on the io scheduler and deliver results on the
 * main thread through subscribeP.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.utils.FileUtils
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.update.UpdatePresenter
import net.dorrinix.dorrinix.utils.kotlin.clearImageCache
import net.dorrinix.dorrinix.utils.kotlin.imageCacheSize
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class SettingPresenter(mView: SettingView) : UpdatePresenter<SettingView>(mView) {

    /**
     * The order of the adds below sets the display order: about, version and update, cache
     * cleaning, then account removal.
     */
    fun createData() {
        val tempList = ArrayList<SettingItem>()
        val aboutItem = SettingItem().apply {
            title = "关于我们"
            // Inside apply, this is the SettingItem, so the view receives the item that was
            // clicked.
            onClickItem = { _, _ ->
                mView.onClickAbout(this)
            }
        }

        val updateItem = SettingItem().apply {
            title = "版本号 V${BaseModule.getInstance().versionName}"
            rightInfo = "立即更新"
            onClickItem = { _, _ ->
                checkForUpdate(false)
            }
        }

        //清理缓存
        val cleanCache = SettingItem().apply {
            title = labelCleanCache
            bottomLine = false
            // The second lambda argument is the row's view, which cleanCache later searches for
            // its tvRightInfo child to reset the size text.
            onClickItem = { _, itemView ->
                cleanCache(itemView)
            }
        }

        val cleanAccountItem = SettingItem().apply {
            title = "账户注销"
            topSpace = true
            bottomLine = false
            onClickItem = { _, _ ->
                mView.cleanAccount(this)
            }
        }
        tempList.add(aboutItem)
        tempList.add(updateItem)
        tempList.add(cleanCache)
        tempList.add(cleanAccountItem)

        mView.showItemView(tempList)
    }

    /**
     * 获取本地缓存大小
     */
    fun getCacheSize(itemView: TextView) {
        // The reported size adds the image cache to the splash folder, the same two places that
        // cleanCache empties.
        val single = Observable
                .create(ObservableOnSubscribe<String> { emitter ->

                    //计算缓存大小
                    val imageCacheSize = itemView.context.imageCacheSize()
                    val splashSize = FileUtils.manager.getFolderSize(FileUtils.manager.getPath("splash"))
                    val size =imageCacheSize + splashSize

                    emitter.onNext(FileUtils.manager.getFormatSize(size))
                    emitter.onComplete()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Setting the text and colour is allowed here because observeOn above moves delivery to
        // the main thread.
        single.subscribeP(mView, onNext = {
            itemView.text = it
            itemView.setTextColor(itemView.resources.getColor(R.color.color_black_333))
        })
    }

    /**
     * 清理本地缓存
     */
    private fun cleanCache(itemView: View) {
        mView.showLoadView()
        val single = Observable
                .create(ObservableOnSubscribe<Boolean> { emitter ->

                    //清理缓存
                    itemView.context.clearImageCache()
                    FileUtils.manager.clearFolder(FileUtils.manager.getPath("splash"))

                    // The ad config is overwritten as part of cleaning, along with the splash
                    // files.
                    AppCache.getInstance().saveAdConfig("")

                    emitter.onNext(true)
                    emitter.onComplete()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The row's right-hand text is set to a zero size to match the emptied caches, without
        // measuring them again.
        single.subscribeP(mView, onNext = {
            val tv = itemView.findViewById<TextView>(R.id.tvRightInfo)
            tv.text = "0.00M"
            mView.showToast("清理完成")
        })
    }

    companion object {
        /**
         * Holds the title text of the cache-cleaning row.
         */
        const val labelCleanCache = "清理缓存"
    }
}
