/*
 * Verify-list adapter that keeps TaskAdapter's binding; the list defaults to empty.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain

open class TaskVerifyAdapter(list: MutableList<ItemDomain> = ArrayList()) : TaskAdapter(list)
