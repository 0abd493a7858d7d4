/*
 * Where to take media from: CAMERA and ALBUM go straight to that source, while NONE makes the host
 * offer both.
 */
package net.dorrinix.kbt.task

enum class MediaChooseType(type: Int) {
    NONE(0),
    CAMERA(1),
    ALBUM(2)
}
