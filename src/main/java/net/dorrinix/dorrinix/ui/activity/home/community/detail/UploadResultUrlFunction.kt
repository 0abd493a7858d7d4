/*
 * Maps each upload result to its url, for use as an Rx mapping step.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import io.reactivex.functions.Function

import net.dorrinix.upload.UploadResult

object UploadResultUrlFunction : Function<UploadResult, String> {
    override fun apply(t: UploadResult): String {
        return t.url
    }
}
