/*
 * Maps an upload result to its URL, which ImageUrlJoinFunction then joins.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import io.reactivex.functions.Function

import net.dorrinix.upload.UploadResult

object UploadResultUrlFunction : Function<UploadResult, String> {
    override fun apply(it: UploadResult): String {
        return it.url
    }
}
