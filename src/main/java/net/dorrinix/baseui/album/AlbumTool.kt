/*
 * Queries the device's external image store, newest modified first, and turns each image that is
 * large enough and has a file path into a ChooseImage. getAlbums runs the query on the calling
 * thread. getAlbumsObservable wraps it so the query runs on the RxJava io scheduler and emits the
 * whole list once, then completes.
 */
package net.dorrinix.baseui.album

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object AlbumTool {


    /**
     * size is a pixel-area threshold in units of 10,000 pixels. With the default of 1, a 100x100
     * image (exactly 10,000 pixels) is dropped, while a 101x100 image is kept because the
     * comparison is strictly greater.
     */
    fun getAlbums( context: Context, size: Int=1): ArrayList<ChooseImage> {
        val rs = ArrayList<ChooseImage>()
        val cursor: Cursor? = context.applicationContext
            .getContentResolver()
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID
                ),
                null,
                null,
                "date_modified desc"
            )
        // A null cursor skips the loop, so the caller gets an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val itemName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                        ?: ""
                val itemPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    ?: ""
                val itemAlbum =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                        ?: ""
                val itemAlbumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                if (height * width > size * 10000 ) {
                    // Rows with an empty path are skipped, since the adapter builds a File from
                    // this path to load the thumbnail.
                    if(itemPath.length>0) {
                        rs.add(
                            ChooseImage(
                                itemName,
                                itemPath,
                                itemAlbum,
                                itemAlbumId,
                            )
                        )
                    }
                }

            }
            cursor.close()
        }
        return rs
    }

    fun getAlbumsObservable( context: Context,  size: Int=1): Observable<ArrayList<ChooseImage>> {
        return Observable.create<ArrayList<ChooseImage>> {
            val rs = getAlbums(context,size)

            // If the subscriber disposed while the query was running, neither the list nor
            // completion is delivered.
            if (!it.isDisposed) {
                it.onNext(rs)
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

}
