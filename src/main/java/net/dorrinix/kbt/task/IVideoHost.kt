/*
 * Lets a question ask its host for a video within a duration range and receive the chosen file
 * through a callback.
 */
package net.dorrinix.kbt.task

import net.dorrinix.kbt.domain.ChooseVideoDomain

interface IVideoHost : IBaseFileHost {
    fun onChooseVideo(
        type: MediaChooseType,
        maxDuration: Int,
        minDuration: Int,
        onChooseSuccess: (ChooseVideoDomain) -> Unit
    )
}
