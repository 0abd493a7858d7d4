/*
 * Placeholder row inflated from view_empty when the adapter's list is empty.
 */
package net.dorrinix.baseui.base

import android.view.ViewGroup

import net.dorrinix.baseui.R

class DefaultEmptyVH(parent: ViewGroup) : BaseRecyclerViewVH(R.layout.view_empty, parent)
