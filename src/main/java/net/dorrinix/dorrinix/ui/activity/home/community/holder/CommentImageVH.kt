/*
 * Binds one image URL per list item: conver takes the string at the given position of the shared
 * list and passes it to loadUrl on the image view, which is looked up once at construction.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.view.View
import android.widget.ImageView

import net.dorrinix.base.view.SimpleRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

open class CommentImageVH(itemView: View) : SimpleRecyclerViewVH<String>(itemView) {
    private val imageView: ImageView = itemView.findViewById(R.id.image)
    override fun conver(position: Int, data: MutableList<String>) {
        imageView.loadUrl(data[position])
    }
}
