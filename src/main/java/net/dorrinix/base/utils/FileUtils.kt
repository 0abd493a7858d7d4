/*
 * Resolves, creates, measures and deletes storage folders. getPath creates a subfolder under a
 * root that getCacheDir picks. If external storage is mounted, that root is a package-named folder
 * on external storage when write permission is granted, or the internal files dir when it is not.
 * If external storage is not mounted, the root is the cache dir. getFolderSize adds up file
 * lengths recursively, getFormatSize prints a byte count in M, G or T, and clearFolder deletes a
 * tree children-first.
 */
package net.dorrinix.base.utils

import android.Manifest
import android.os.Environment
import androidx.core.content.PermissionChecker
import java.io.File
import java.math.BigDecimal
import kotlin.annotation.AnnotationRetention
import net.dorrinix.base.BaseModule

@Suppress("SpellCheckingInspection")
class FileUtils {
    @Retention(AnnotationRetention.SOURCE)

    annotation class FilePath

    /**
     * mkdirs also creates missing parents, so getPath(PATH_LOG) yields <root>/log even on first
     * use.
     */
    fun getPath(path: String): File {
        val file = File(getCacheDir(), path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    private fun getCacheDir(): File {
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // getContext may return null; the !! below then throws NullPointerException, so BaseModule
        // must hold a context before any path is resolved.
        val instance = BaseModule.getInstance()
        val context = instance.getContext()
        // 如果SD卡存在
        return if (sdCardExist) {
            val file = if (PermissionChecker.checkSelfPermission(
                    context!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PermissionChecker.PERMISSION_DENIED
            ) {
                context.filesDir
            } else {
                //这里的作用是，在外部SD卡，创建一个包名路径
                val newFile = File(Environment.getExternalStorageDirectory(), context.packageName)
                if (!newFile.exists()) {
                    // mkdir creates only this one level, directly under the external storage root.
                    newFile.mkdir()
                }
                newFile
            }
            file
        } else {
            context!!.cacheDir
        }
    }

    fun clearFolder(folder: File) {
        if (folder.isDirectory) {
            folder.deleteOnExit()
        }
        if (!folder.exists()) {
            return
        }
        // listFiles returns null for a non-directory or on I/O error, and the safe call then skips
        // the loop.
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                clearFolder(file)
            } else {
                file.delete()
            }
        }
        // The folder goes last because File.delete removes only empty directories.
        folder.delete()
    }

    fun getFolderSize(file: File): Long {
        var size = 0L
        try {
            // A plain file or an unreadable folder counts as 0.
            val fileList = file.listFiles() ?: return 0L
            for (aFileList in fileList) {
                size += if (aFileList.isDirectory) {
                    getFolderSize(aFileList)
                } else {
                    aFileList.length()
                }
            }
        } catch (e: Exception) {
            // The sum gathered before the failure is still returned.
            e.printStackTrace()
        }
        return size
    }

    fun getFormatSize(size: Long): String {
        // This value is in megabytes: 1,572,864 bytes gives 1.5, printed as "1.50M".
        val kiloByte = size / 1024.0 / 1024.0
        if (kiloByte < 1024.0) {
            val result2 = BigDecimal(kiloByte)
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        }

        // 2,147,483,648 bytes is 2048 MB, which fails the check above, so this gives 2.0 and
        // prints "2.00G".
        val teraBytes = kiloByte / 1024.0
        if (teraBytes < 1024.0) {
            val result3 = BigDecimal(teraBytes)
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G"
        }
        val result4 = BigDecimal(teraBytes / 1024.0)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T"
    }

    companion object {
        val manager = FileUtils()
    }
}
