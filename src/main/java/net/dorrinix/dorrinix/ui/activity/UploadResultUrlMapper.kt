/*
 * Maps each finished upload to the URL the server returned for that file.
 */
package net.dorrinix.dorrinix.ui.activity

import io.reactivex.functions.Function
import net.dorrinix.upload.UploadResult

object UploadResultUrlMapper : Function<UploadResult, String> {
    override fun apply(it: UploadResult): String {
        return it.url
    }
}
