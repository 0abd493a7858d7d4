/*
 * Uploads one chosen album file from its path with the shared upload config, giving a stream of
 * upload results that the submit pipeline maps to URLs.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadResult
import net.dorrinix.upload.upload

object AlbumFileUploadFunction : Function<AlbumFile, Observable<UploadResult>> {
    override fun apply(it: AlbumFile): Observable<UploadResult> {
        return File(it.path).upload(FileUploadConfig.instance())
    }
}
