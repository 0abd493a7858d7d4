/*
 * Image row holder that adds an add-image button and a TDAutoLayout content area to the shared
 * title and example views.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.ImageView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.view.TDAutoLayout

class ImageHolder(item: View) : DetailHolder(item) {

    val ivAddImage: ImageView by lazy {
        item.findViewById<ImageView>(R.id.ivAddImage)
    }

    val tdContent: TDAutoLayout by lazy {
        item.findViewById<TDAutoLayout>(R.id.tdContent)
    }
}
