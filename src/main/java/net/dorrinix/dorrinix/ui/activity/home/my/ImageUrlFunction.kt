/*
 * Maps each upload result to its url for the next stream stage.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Function

import net.dorrinix.upload.UploadResult

object ImageUrlFunction : Function<UploadResult, String> {
    override fun apply(it: UploadResult): String {
        return it.url
    }
}
