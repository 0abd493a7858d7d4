package net.dorrinix.dorrinix.ui.activity.home.domain

/**
 * A photo taken for a task: its path, and whether the file is to be deleted (it was not added to
 * the album).
 */
data class CameraFileOprator(val path: String, val delete: Boolean)
