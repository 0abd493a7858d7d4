/*
 * Shows image thumbnails and keeps one selected item in newList. A click replaces the selection
 * and redraws all rows, so only the tapped image shows as selected. Both getters return that same
 * list, and setNewCheckList overwrites it.
 */
package net.dorrinix.dorrinix.utils.album

import android.widget.ImageView

import com.bumptech.glide.Glide

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.utils.ChooseAlbumActivity

class NewAlbumAdapter(val activity: ChooseAlbumActivity) :
        TDBaseRecycleAdapter<ImageFolder>(R.layout.item_image) {

    private val newList = ArrayList<ImageFolder>()

    override fun convert(helper: BaseViewHolder, viewType: Int, item: ImageFolder) {
        val iv = helper.getView<ImageView>(R.id.iv)

        val file = File(item.path)
        Glide.with(iv).load(file).into(iv)
        // An enabled status icon means the item is not selected.
        helper.getView<ImageView>(R.id.ivStatus).isEnabled = !newList.contains(item)

        iv.setOnClickListener {
            newList.clear()
            newList.add(item)
            // A full redraw is needed because the previously selected row must also switch its
            // icon back.
            notifyDataSetChanged()
        }

    }

    fun getCheckList(): ArrayList<ImageFolder> {
        return newList
    }

    fun getNewLost(): ArrayList<ImageFolder> {
        return newList
    }

    /**
     * Unlike a click, this can leave several items in newList if the given list holds more than
     * one.
     */
    fun setNewCheckList(list: ArrayList<ImageFolder>) {
        newList.clear()
        newList.addAll(list)
        notifyDataSetChanged()
    }
}
