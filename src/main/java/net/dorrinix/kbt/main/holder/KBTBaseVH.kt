/*
 * Open base holder that KBTBaseMainVH and KBTCompleteVH both extend.
 */
package net.dorrinix.kbt.main.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class KBTBaseVH(view: View) : RecyclerView.ViewHolder(view)
