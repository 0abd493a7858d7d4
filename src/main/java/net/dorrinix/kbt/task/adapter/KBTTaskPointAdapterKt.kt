/*
 * View-type codes for KBTTaskPointAdapter; they only need to differ from each other.
 */
@file:JvmName("KBTTaskPointAdapterKt")

package net.dorrinix.kbt.task.adapter

const val typePointItem = 1
const val typePointHead = 2
