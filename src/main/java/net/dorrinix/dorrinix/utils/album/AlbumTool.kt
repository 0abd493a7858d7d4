package net.dorrinix.dorrinix.utils.album

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

object AlbumTool {

    fun getAlbums(context: Context,size : Int = 12): ArrayList<ImageFolder> {
        val list = ArrayList<ImageFolder>()
        val cursor: Cursor? = context.applicationContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID
        ), null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc")

        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //获取图片的名称
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)) ?: ""
                //获取图片的路径
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) ?: ""
                //获取图片的宽
                val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                //获取图片的高
                val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))

                // The area must strictly exceed size*10000 pixels. With size 1, 100x100 is dropped
                // and 101x100 is kept. The default of 12 gives 120000. This is Int arithmetic,
                // so keep size at or below 214748.
                if (height * width > size*10000 && path.isNotEmpty()) {
                    list.add(ImageFolder(name, path))
                }
            }
            cursor.close()
        }

        return list
    }
}
