/*
 * File extension helpers for sharing, naming, media scanning and uploading, using PApp.appContext
 * as the application context. toUri and addToSystem build URIs for other components, and upLoad
 * hands the file to the upload module with a remote name set for each call.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

import net.dorrinix.dorrinix.PApp

/**
 * 文件转Uri
 */
fun File.toUri(intent: Intent): Uri {
    var photoURI: Uri
    // From Android 7 on, the file gets a content URI from the app's FileProvider authority, and
    // the given intent receives read permission, so that same intent must be the one sent. Older
    // versions get a plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        photoURI = FileProvider.getUriForFile(
            PApp.appContext,
            "net.dorrinix.dorrinix.fileprovider",
            this
        )
    } else {
        photoURI = Uri.fromFile(this)
    }
    return photoURI
}

/**
 * 获取文件的完整后缀，如图1.jpg 则返回.jpg，没有后缀则返回空字符串
 */
fun File.getExName(): String {
    val fileName = this.name
    // Cuts at the last dot, so "a.tar.gz" gives ".gz", "photo" gives "" and ".nomedia" gives the
    // whole name.
    val i = fileName.lastIndexOf(".")
    if (i < 0) return ""
    return fileName.substring(i)
}

fun File.addToSystem(){
    //通知系统相册刷新
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    val contentUri = Uri.fromFile(this)
    mediaScanIntent.data = contentUri
    if (PApp.appContext != null) {
        PApp.appContext.sendBroadcast(mediaScanIntent)
    }
}

/**
 * Uploads the file to the object store under the given name (its own name when null); the result's
 * url serves the bytes back.
 */
fun File.upLoad(saveName: String?): io.reactivex.Observable<net.dorrinix.upload.UploadResult> =
    net.dorrinix.upload.upload(this, net.dorrinix.upload.FileUploadConfig.instance().apply { remoteName = saveName ?: "" })
