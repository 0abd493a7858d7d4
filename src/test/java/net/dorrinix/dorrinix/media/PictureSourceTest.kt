/*
 * Tests the picture-source dialog, hosted in a bare AppCompatActivity, by following each source
 * out to the screen it starts and back again. setUp accepts the protocol, grants camera and
 * storage permissions, and shows the dialog under the tag "picture", with a listener that stores
 * its camera flag and folders in picked. Each test clicks a source and reads the started intent
 * from the host, builds that screen with open, and plays the screen's part. It then feeds the
 * screen's result intent back through answer, and picked is checked once that result has travelled
 * back to the dialog.
 */
package net.dorrinix.dorrinix.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.dorrinix.baseui.album.ImageChooseActivityTest
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.PictureDialog
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.TakePhotoActivity
import net.dorrinix.dorrinix.utils.ChooseAlbumActivity
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.album.ImageFolder
import net.dorrinix.kbt.app
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The photo-source dialog, with its two sources: the camera and the older album picker. */
@RunWith(RobolectricTestRunner::class)
class PictureSourceTest {
    private val backend = startBackend()
    /**
     * Built when the instance is constructed, before setUp, so the dialog has a fragment manager
     * to be shown in.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Stays null until the dialog's listener fires; first is the camera flag, second the chosen
     * folders.
     */
    private var picked: Pair<Boolean, List<ImageFolder>>? = null

    @After
    fun tearDown() = backend.stop()

    @Before
    fun setUp() {
        app.onConfirmProtocol()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        PictureDialog.newInstance().setOnChooseImageListener { _, camera, list -> picked = camera to list }
            .show(host.supportFragmentManager, "picture")
        // Idling the main looper lets the dialog commit and create its view before the tests look
        // up its buttons.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Looked up by tag on every call, because the shown fragment lives in the host's manager and
     * no reference to it is kept.
     */
    private fun dialogView(id: Int) =
        (host.supportFragmentManager.findFragmentByTag("picture") as PictureDialog).requireView().findViewById<TextView>(id)

    /** Hands the started screen's result back to the dialog that asked for it. */
    private fun answer(request: Intent, result: Intent) {
        // Always reports RESULT_OK, so the dialog treats every answer as a finished pick.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result)
    }

    /** The camera's photo, taken into the file the app names, goes back as the dialog's pick. */
    @Test
    fun aPhotoTakenWithTheCameraIsPicked() {
        dialogView(R.id.tv1).performClick()
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val take = open(request, TakePhotoActivity::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Robolectric shows no permission prompt, so the grant is handed straight to the screen,
        // which then goes on to start the camera.
        take.onRequestPermissionsResult(102, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(take).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera app is not run; the test writes three bytes itself into the file the output
        // Uri names under FileUtils.imagePath, as the camera would.
        File(FileUtils.imagePath, output.lastPathSegment!!).writeBytes(byteArrayOf(1, 2, 3))
        // The data intent is null because a capture result comes through EXTRA_OUTPUT, not through
        // the returned intent.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null)
        assertTrue(take.isFinishing)
        val photo = shadowOf(take).resultIntent.getStringExtra("key_intent_data")!!
        // A length of 3 shows that the returned path is the file written above.
        assertEquals(3L, File(photo).length())
        answer(request, shadowOf(take).resultIntent)
        // true marks the camera as the source, and the single path is the photo's file.
        assertEquals(true to listOf(photo), picked!!.first to picked!!.second.map { it.path })
    }

    /** The album lists the device's pictures (not the small ones); the one chosen goes back as the dialog's pick. */
    @Test
    fun aPictureChosenInTheAlbumIsPicked() {
        // Registers ImageChooseActivityTest.Pictures under the MediaStore authority, so the
        // album's queries read that provider's rows.
        Robolectric.setupContentProvider(ImageChooseActivityTest.Pictures::class.java, MediaStore.AUTHORITY)
        dialogView(R.id.tv2).performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        // A fragment's request code is carried in the low 16 bits, with the fragment's index above
        // them, so the mask recovers the album's own code.
        assertEquals(ChooseAlbumActivity.START_CODE, request.requestCode and 0xffff)
        val album = open(request.intent, ChooseAlbumActivity::class.java)
        val list = album.findViewById<RecyclerView>(R.id.tdRecyclerView)
        // Waits until the adapter holds at least three items before touching rows.
        idleUntil("the pictures") { list.adapter?.itemCount ?: 0 >= 3 }
        list.rows()[1].findViewById<android.view.View>(R.id.iv).performClick()
        // After the picture is clicked, that row's ivStatus must read as disabled.
        assertFalse(list.rows()[1].findViewById<android.view.View>(R.id.ivStatus).isEnabled)
        album.findViewById<TextView>(R.id.tvComplete).performClick()
        answer(request.intent, shadowOf(album).resultIntent)
        // false marks the album as the source; the path is the picture from the second row.
        assertEquals(false to listOf("/sdcard/DCIM/b.jpg"), picked!!.first to picked!!.second.map { it.path })
    }
}
