/*
 * On click, opens the image preview for imgList, starting at index, which is passed as a string.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.view.ViewGroup

import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity

internal class ImageClickListener(
    private val viewGroup: ViewGroup, private val imgList: List<String>, private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This cast throws ClassCastException unless imgList is an ArrayList at runtime.
        PreviewImageActivity.start(viewGroup.context, imgList as ArrayList<String>, index.toString())
    }
}
