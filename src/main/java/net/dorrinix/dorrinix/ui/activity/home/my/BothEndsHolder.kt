/*
 * Bare RecyclerView holder that wraps a view and binds nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BothEndsHolder(view: View) : RecyclerView.ViewHolder(view)
