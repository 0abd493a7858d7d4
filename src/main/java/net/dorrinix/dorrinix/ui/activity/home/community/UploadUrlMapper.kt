/*
 * Maps an upload result to its url and drops every other field.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.functions.Function

import net.dorrinix.upload.UploadResult

internal object UploadUrlMapper : Function<UploadResult, String> {
    override fun apply(it: UploadResult): String {
        return it.url
    }

}
