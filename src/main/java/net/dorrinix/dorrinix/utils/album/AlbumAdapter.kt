/*
 * Shows image thumbnails in a grid and lets the user toggle several selections, up to a limit read
 * from the activity. Three lists change together: checkedList, shared with the caller through the
 * constructor; albumList, the same selection without camera entries, which is what the limit
 * counts; and newList, the items picked through this adapter. Each click updates all three and
 * reports the new checkedList size to the activity, and setNewCheckList resets all three at once.
 */
package net.dorrinix.dorrinix.utils.album

import android.widget.ImageView

import com.bumptech.glide.Glide

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.utils.ChooseImageActivity

class AlbumAdapter(val activity: ChooseImageActivity, var checkedList: ArrayList<ImageFolder>) :
        TDBaseRecycleAdapter<ImageFolder>(R.layout.item_image) {

    private val newList = ArrayList<ImageFolder>()

    override fun convert(helper: BaseViewHolder, viewType: Int, item: ImageFolder) {
        val iv = helper.getView<ImageView>(R.id.iv)

        val file = File(item.path)
        Glide.with(iv).load(file).into(iv)
        // An enabled status icon means the item is not selected, and the click handler reads this
        // flag rather than the lists to decide whether to add or remove.
        helper.getView<ImageView>(R.id.ivStatus).isEnabled = !checkedList.contains(item)

        iv.setOnClickListener {
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            if(ivStatus.isEnabled){
                // The limit counts albumList, not checkedList, so camera entries take no slot;
                // with count "9" and nine non-camera picks, a tenth click only shows the toast.
                if (albumList.size >= activity.count.toInt()) {
                    activity.showToast("最多只能选择${activity.count} 张照片")
                } else {
                    ivStatus.isEnabled = !ivStatus.isEnabled
                    checkedList.add(item)
                    albumList.add(item)
                    newList.add(item)
                    // The size reported here still includes camera entries.
                    activity.addNewPicture(checkedList.size)
                }
            }else{
                newList.remove(item)
                checkedList.remove(item)
                albumList.remove(item)
                activity.addNewPicture(checkedList.size)
                ivStatus.isEnabled = !ivStatus.isEnabled
            }
        }

    }

    // Pictures already chosen, excluding camera entries
    private val albumList: ArrayList<ImageFolder> by lazy {
        // Built on first access from whatever checkedList holds at that moment.
        val list = ArrayList<ImageFolder>()
        list.addAll(checkedList.filterNot { it.isCamera })
        list
    }

    fun getCheckList(): ArrayList<ImageFolder> {
        return checkedList
    }

    fun getNewLost(): ArrayList<ImageFolder> {
        return newList
    }

    /**
     * Replaces the whole selection, then redraws every row so each status icon matches the new
     * list.
     */
    fun setNewCheckList(list: ArrayList<ImageFolder>) {
        newList.clear()
        newList.addAll(list)
        checkedList.clear()
        checkedList.addAll(list)
        albumList.clear()
        albumList.addAll(list.filterNot { it.isCamera })
        notifyDataSetChanged()
    }
}
