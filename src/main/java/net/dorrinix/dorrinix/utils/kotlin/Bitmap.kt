/*
 * Saves a bitmap as a PNG file inside the given directory, and discards any IOException.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun Bitmap.saveToLocal(savePath: File, fileName: String = "")  {
    val saveFile = File(savePath, fileName)
    var outputStream: FileOutputStream? = null
    try {
        outputStream = FileOutputStream(saveFile)
        val out = FileOutputStream(saveFile)
        // PNG is lossless, so the quality of 90 has no effect.
        compress(Bitmap.CompressFormat.PNG, 90, outputStream)
        out.flush()
        out.close()
    } catch (e: IOException) {
    } finally {
        outputStream?.close()
    }
}
