/*
 * A row holder with no fields or binding beyond BaseViewHolder.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.view.View

import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class CommunityWebViewHolder(view: View) : BaseViewHolder(view)
