package net.dorrinix.dorrinix.ui.activity.home.community.detail

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.ImageToUploadMapper
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadResult
import net.dorrinix.upload.upload

object AlbumFileUploadFunction : Function<AlbumFile, Observable<UploadResult>> {
    override fun apply(t: AlbumFile): Observable<UploadResult> {
        val uploadConfig = FileUploadConfig.instance()
        // The remote name is "<userId>-<current millis>", moved ahead by one when already used.
        // The shared config instance is overwritten on each call.
        uploadConfig.remoteName = AppCache.getInstance().userId + "-" + ImageToUploadMapper.nextStamp()
        return File(t.path).upload(uploadConfig)
    }
}
