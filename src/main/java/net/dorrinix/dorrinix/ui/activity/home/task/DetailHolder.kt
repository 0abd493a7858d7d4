/*
 * Base RecyclerView holder shared by the task detail rows. Each view is looked up by id only when
 * it is first read, through lazy, and cached after that. Subclasses add their own views the same
 * way.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.view.TDAutoLayout

open class DetailHolder(item: View) : RecyclerView.ViewHolder(item) {
    /**
     * The layout given to this holder must contain each id that gets read, because each property
     * is typed non-null.
     */
    val rootTitle: TextView by lazy {
        item.findViewById<TextView>(R.id.tvTitleFirst)
    }

    val tdExample: TDAutoLayout by lazy {
        item.findViewById<TDAutoLayout>(R.id.tdExample)
    }

    val tdExampleTitle: TextView by lazy {
        item.findViewById<TextView>(R.id.tvExampleTitle)
    }

    val rlExample: RelativeLayout by lazy {
        item.findViewById<RelativeLayout>(R.id.rlExample)
    }

    val tvCopy: TextView by lazy {
        item.findViewById<TextView>(R.id.tvCopy)
    }
}
