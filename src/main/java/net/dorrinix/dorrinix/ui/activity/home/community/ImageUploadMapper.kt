package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.ImageToUploadMapper
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadResult
import net.dorrinix.upload.upload

internal object ImageUploadMapper : Function<AlbumFile, Observable<UploadResult>> {
    override fun apply(it: AlbumFile): Observable<UploadResult> {
        val config = FileUploadConfig.instance()
        // Remote name is userId, a dash and the current millis (moved ahead by one when already
        // used). For example, user "u1" at 1234 ms gives "u1-1234".
        config.remoteName = AppCache.getInstance().userId + "-" + ImageToUploadMapper.nextStamp()
        // Each picked file is uploaded from its local path.
        return upload(File(it.path), config)
    }

}
