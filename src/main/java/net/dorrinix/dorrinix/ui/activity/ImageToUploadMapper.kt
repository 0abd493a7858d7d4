package net.dorrinix.dorrinix.ui.activity

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadResult
import net.dorrinix.upload.upload

object ImageToUploadMapper : Function<AlbumFile, Observable<UploadResult>> {

    private var lastStamp = 0L

    @Synchronized
    internal fun nextStamp(): Long {
        val now = System.currentTimeMillis()
        lastStamp = if (now > lastStamp) now else lastStamp + 1
        return lastStamp
    }

    /**
     * Each file is uploaded under a name built from the user id and the current epoch
     * milliseconds (moved ahead by one when already used), e.g. "42-1700".
     */
    override fun apply(it: AlbumFile): Observable<UploadResult> {
        val uploadConfig = FileUploadConfig.instance()
        uploadConfig.remoteName = "${AppCache.getInstance().userId}-${
            nextStamp()
        }"

        return File(it.path).upload(uploadConfig)
    }
}
