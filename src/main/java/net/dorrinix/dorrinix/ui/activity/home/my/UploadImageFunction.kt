package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.dorrinix.ui.activity.ImageToUploadMapper
import net.dorrinix.dorrinix.utils.kotlin.getExName
import net.dorrinix.dorrinix.utils.kotlin.toMD5
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadResult
import net.dorrinix.upload.upload

object UploadImageFunction : Function<ChooseImage, Observable<UploadResult>> {
    override fun apply(it: ChooseImage): Observable<UploadResult> {
        val config = FileUploadConfig.instance()
        val file = File(it.path)
        // The remote name is the MD5 of the current millis (moved ahead by one when already used)
        // plus the file's extension, so images picked in the same millisecond get distinct names.
        config.remoteName = ImageToUploadMapper.nextStamp().toString().toMD5() + file.getExName()
        return upload(file, config)
    }
}
