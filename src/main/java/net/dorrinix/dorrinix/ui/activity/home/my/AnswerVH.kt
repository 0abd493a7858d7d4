/*
 * Holds one answer row's views in a RecyclerView: the answer text, its time and an image
 * container, each looked up once when the holder is built.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R

class AnswerVH(view: View) : RecyclerView.ViewHolder(view) {

    val tvAContent: TextView = view.findViewById(R.id.tvAContent)
    val tvATime: TextView = view.findViewById(R.id.tvATime)
    val llImage : LinearLayout = view.findViewById(R.id.llImage)

}
