/*
 * Maps an upload result to its url string as an RxJava function.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Function

import net.dorrinix.upload.UploadResult

object UploadUrlFunction : Function<UploadResult, String> {
    override fun apply(it: UploadResult) = it.url
}
