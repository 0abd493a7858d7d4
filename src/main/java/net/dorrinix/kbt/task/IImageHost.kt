/*
 * Lets a question ask its host for images from the camera or the album, passing the remaining
 * count and a success callback.
 */
package net.dorrinix.kbt.task

import net.dorrinix.baseui.album.ChooseImage

interface IImageHost : IBaseFileHost{
    fun onChooseImage(type: MediaChooseType, leftCount: Int, onChooseSuccess: (List<ChooseImage>) -> Unit)
}
