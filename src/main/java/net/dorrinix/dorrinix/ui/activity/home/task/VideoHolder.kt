/*
 * Detail-list holder whose ivAddVoice image and tdContent layout are each looked up once, on first
 * access, from the item view.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.ImageView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.view.TDAutoLayout

class VideoHolder(item: View) : DetailHolder(item) {
    val ivAddVoice: ImageView by lazy {
        item.findViewById<ImageView>(R.id.ivAddVoice)
    }
    val tdContent: TDAutoLayout by lazy {
        item.findViewById<TDAutoLayout>(R.id.tdContent)
    }
}
