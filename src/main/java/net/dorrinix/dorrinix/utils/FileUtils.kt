/*
 * Resolves app storage directories and builds ZIP archives. Each directory property recomputes its
 * path through getRootPath on every access and creates the folder if it is missing, so callers
 * always get an existing directory without any setup call. The root is a package-named folder on
 * mounted external storage when write permission is not denied, and otherwise the app cache
 * directory. zipFolder walks a file or directory tree recursively into one archive.
 */
package net.dorrinix.dorrinix.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.dorrinix.dorrinix.PApp

object FileUtils {
    private const val IMAGE_PATH = "image"
    private const val AUDIO_PATH = "audio"
    private const val LOG_PATH = "log"
    private const val IM_PATH = "im"
    private const val UPDATE_PATH = "download"

    /**
     * Always asks for the non-internal root, so external storage is used whenever it is mounted
     * and permitted.
     */
    private val cacheDir: File
        get() = getRootPath(PApp.appContext, false)


    val updateDir: File
        get() {
            return File(cacheDir, UPDATE_PATH).also {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
        }

    /**
     * Passing true for internal forces the cache directory even when external storage is usable.
     */
    private fun getRootPath(context: Context, internal: Boolean): File {
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdCardExist) {
            val sdStatus = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Only a denied permission result falls back to the cache directory.
            return if (!internal && sdStatus != PackageManager.PERMISSION_DENIED) {
                File(Environment.getExternalStorageDirectory(), context.packageName)
                    .also {
                        if (!it.exists()) {
                            it.mkdir()
                        }
                    }
            } else {
                context.applicationContext.cacheDir
            }
        }
        return context.applicationContext.cacheDir
    }

    val audioPath: File
        get() = File(cacheDir, AUDIO_PATH).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }


    val imagePath: File
        get() = File(cacheDir, IMAGE_PATH).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

    @JvmName("imagePathOf")
    fun getImagePath(): File = imagePath

    @JvmName("updateDirOf")
    fun getUpdateDir(): File = updateDir

    val imCacheFile: File
        get() {
            val file = File(cacheDir, IM_PATH)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }

    val logPath: File
        get() = File(cacheDir, LOG_PATH).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

    @Throws(Exception::class)
    fun zipFolder(srcFileString: String, zipFileString: File) {
        val outZip = ZipOutputStream(FileOutputStream(zipFileString))
        File(srcFileString).let {
            val folderString = it.parent + File.separator
            val fileString = it.name
            ZipFiles(folderString, fileString, outZip)
        }
        outZip.finish()
        outZip.close()
    }


    @Throws(Exception::class)
    private fun ZipFiles(
        folderString: String,
        fileString: String,
        zipOutputSteam: ZipOutputStream?
    ) {
        if (zipOutputSteam == null) return
        val file = File(folderString + fileString)
        if (file.isFile) {
            // Here fileString holds the relative path, for example b/c.txt for a file c.txt inside
            // b.
            val zipEntry = ZipEntry(fileString)
            val inputStream = FileInputStream(file)
            zipOutputSteam.putNextEntry(zipEntry)
            var len = 0
            val buffer = ByteArray(4096)
            while (inputStream.read(buffer).also { len = it } != -1)
                zipOutputSteam.write(buffer, 0, len)
            zipOutputSteam.closeEntry()
        } else {
            val fileList = file.list()

            // An empty directory still gets an entry ending in the separator, so it appears in the
            // archive.
            if (fileList.isEmpty()) {
                val zipEntry = ZipEntry(fileString + File.separator)
                zipOutputSteam.putNextEntry(zipEntry)
                zipOutputSteam.closeEntry()
            }
            for (i in fileList.indices) {
                ZipFiles(
                    folderString + fileString + "/",
                    fileList[i],
                    zipOutputSteam
                )
            }
        }
    }
}
