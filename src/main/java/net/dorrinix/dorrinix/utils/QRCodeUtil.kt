/*
 * Wraps ZXing's QRCodeWriter to turn a string into an Android bitmap.
 */
package net.dorrinix.dorrinix.utils

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws links as QR codes for the share posters.
 */
class QRCodeUtil {

    /**
     * A size x size bitmap, black modules on white, with a one-module margin. Null when there is
     * nothing to encode or the size is not positive.
     */
    fun createQrCode(content: String?, size: Int): Bitmap? {
        if (content.isNullOrEmpty() || size <= 0) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        // Fills pixels row by row: index i is column i % size of row i / size, so with size 200,
        // index 450 is column 50 of row 2.
        val pixels = IntArray(size * size) { i ->
            if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE
        }
        // The ARGB_8888 bitmap takes the colour array as whole rows of size pixels each.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
