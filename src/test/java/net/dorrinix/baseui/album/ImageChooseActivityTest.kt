/*
 * Drives the album chooser against fake device pictures. Pictures answers image queries with four
 * rows, the IO scheduler is swapped for trampoline so loading runs on the calling thread, and
 * MainActivity launches the chooser for a result. The test then clicks pictures, checks the limit
 * toast, the confirm label and the order number, and reads the chosen pictures back from the
 * result intent.
 */
package net.dorrinix.baseui.album

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.startBase
import net.dorrinix.baseui.MainActivity
import net.dorrinix.baseui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImageChooseActivityTest {

    /** The device's pictures: name, path, width and height. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Builds each row from the projection the chooser asks for, so the values line up with the
         * requested columns; any column not named here gets 1.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            fun add(name: String, width: Int, height: Int) = cursor.addRow(projection!!.map {
                when (it) {
                    MediaStore.Images.Media.DATA -> "/sdcard/DCIM/$name"
                    MediaStore.Images.ImageColumns.WIDTH -> width
                    MediaStore.Images.ImageColumns.HEIGHT -> height
                    MediaStore.Images.ImageColumns.DISPLAY_NAME -> name
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> "DCIM"
                    else -> 1
                }
            })
            add("a.jpg", 800, 600)
            // At 100 by 100 this picture is left out of the list, which shows only the three 800
            // by 600 pictures.
            add("icon.png", 100, 100)
            add("b.jpg", 800, 600)
            add("c.jpg", 800, 600)
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        startBase()
        // Trampoline runs io() work at once on the calling thread, so the query finishes during
        // setup and the looper idle; tearDown resets the plugins so other tests keep the real
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Registers Pictures under the MediaStore authority, so the chooser's image queries reach
        // it.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun picturesAreListedAndTheChosenOnesGoBackUpToTheMaximum() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // requestCode 5 must come back on the started intent, which shows the chooser was started
        // for a result.
        ImageChooseActivity.start(host, max = 2, requestCode = 5)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(5, started.requestCode)

        val chooser = Robolectric.buildActivity(ImageChooseActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = chooser.findViewById<RecyclerView>(R.id.rvImages)
        // the small icon is not offered
        assertEquals(3, list.adapter!!.itemCount)

        fun choose(position: Int) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.flChoose).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With max 2, picking positions 2 and 0 fills the selection; the third pick at position 1
        // is refused with the limit toast, and the confirm label shows 2/2.
        choose(2)
        choose(0)
        choose(1)
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast())
        val confirm = chooser.findViewById<TextView>(R.id.tvConfirm)
        assertEquals("完成(2/2)", confirm.text.toString())
        // the chosen pictures are numbered in the order they were chosen
        assertEquals("1", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tvStatus).text)

        confirm.performClick()
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        val data = shadowOf(chooser).resultIntent.getParcelableArrayListExtra<ChooseImage>("data")!!
        // The result follows the order of choice, not list order: position 2 (c.jpg) was chosen
        // first, then position 0 (a.jpg).
        assertEquals(listOf("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"), data.map { it.path })
        assertEquals("c.jpg", data[0].name)
    }
}
