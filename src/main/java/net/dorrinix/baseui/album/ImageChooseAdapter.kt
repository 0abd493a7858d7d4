/*
 * Shows ChooseImage items as a grid and leaves all selection state to a ChooseHost. Each bind asks
 * the host for the item's selection index to draw the overlay and numbered badge. Taps on the cell
 * or on its choose area pass the item and position back to the host.
 */
package net.dorrinix.baseui.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.io.File

import net.dorrinix.base.dp2px
import net.dorrinix.base.loadFile
import net.dorrinix.baseui.getScreenWidth
import net.dorrinix.baseui.R

class ImageChooseAdapter(
    private val list:List<ChooseImage>,
    private val chooseHost: ChooseHost
) :
    RecyclerView.Adapter<ImageChooseVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageChooseVH {

        val layoutInflater = LayoutInflater.from(parent.context)
        // Cell height is a quarter of the screen width after three 2dp gaps. For example, on a
        // 1080px screen at 3x density this gives (1080-18)/4, about 265px.
        val width = (getScreenWidth()- parent.dp2px(2f)*3)/4

        val root = layoutInflater.inflate(R.layout.base_item_choose_image, parent, false)
        val vh= ImageChooseVH(root)
        val lp = vh.itemView.layoutParams as RecyclerView.LayoutParams
        lp.height = width
        vh.itemView.layoutParams = lp
        return vh
    }

    override fun onBindViewHolder(holder: ImageChooseVH, position: Int) {
        val item = list[position]
        val file = File(item.path)
        holder.ivImage.loadFile(file)

        val index = chooseHost.checkFileIndex(item)
        // The host returns -1 for an unselected item; any other value is a zero-based index shown
        // one-based, so the first chosen image reads "1".
        val chooseIs = index != -1

        if(chooseIs){
            holder.ivCover.visibility = View.VISIBLE
            holder.tvStatus.setBackgroundResource(R.drawable.base_shape_image_choose)
            holder.tvStatus.text = (index+1).toString()
        }else{
            holder.ivCover.visibility = View.GONE
            holder.tvStatus.setBackgroundResource(R.drawable.base_shape_image_normal)
            holder.tvStatus.text = ""
        }

        holder.itemView.setOnClickListener {
            chooseHost.previewItem(item,position)

        }

        holder.flChoose.setOnClickListener {
            // chooseIs holds the state from the last bind, so the host sees it correctly only if
            // it rebinds the row after changing the selection.
            chooseHost.chooseItem(item,chooseIs,position)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }


}
