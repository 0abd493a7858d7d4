/*
 * Copies an input stream into a file in 4048-byte chunks, reports progress to a listener, and
 * closes both streams once the copy loop ends or fails.
 */
package net.dorrinix.dorrinix.utils.kotlin

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

//异常需要抛出
@Throws(IOException::class)
fun InputStream.saveToLocal(savePath: File, fileName: String = "", listener: (progress: Int, total: Long) -> Unit): Boolean {
    //可读取的字节数
    val totalLength = available().toLong()
    //创建本地文件
    val saveFile = File(savePath, fileName)
    val outputStream = FileOutputStream(saveFile)
    // currentLength is an Int that adds up each read length; it is passed with totalLength, which
    // is read once from available() before copying.
    var currentLength = 0
    try {
        val fileReader = ByteArray(4048)
        while (true) {
            val len = read(fileReader)
            if (len != -1) {
                outputStream.write(fileReader, 0, len)
                //进度
                currentLength += len
                listener.invoke(currentLength, totalLength)
            } else {
                // read returns -1 at end of stream, and only then is the output flushed.
                outputStream.flush()
                break
            }
        }
    } catch (e: IOException) {
        // An IOException while copying returns false; any other Throwable, such as one from the
        // listener, is rethrown after closing.
        close()
        outputStream.close()
        return false
    } catch (e: Throwable) {
        close()
        outputStream.close()
        throw e
    }
    close()
    outputStream.close()
    return true
}
