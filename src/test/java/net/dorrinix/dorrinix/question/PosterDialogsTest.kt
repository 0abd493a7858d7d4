/*
 * Robolectric tests that show the invitation and medal poster dialogs directly over a host screen,
 * logged in through enterKbtAsSeedUser with a backend started per test. Each dialog is built from
 * JSON parsed with Gson into its data class, then shown through the host's fragment manager. The
 * main looper is idled so the dialog's views are bound. The test then reads texts and decodes the
 * QR code bitmap on the poster to check it encodes the given link.
 */
package net.dorrinix.dorrinix.question

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.SharePageDialog
import net.dorrinix.dorrinix.dialog.ShareServiceMedalDialog
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.PublicServiceActivityDetail
import net.dorrinix.dorrinix.ui.domain.InvicatorPageItem
import net.dorrinix.dorrinix.ui.domain.ShareServiceMedalData
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The poster share dialogs the invitation and medal screens open, shown over a screen of the app. */
@RunWith(RobolectricTestRunner::class)
class PosterDialogsTest {
    /**
     * A fresh backend for each test, stopped in tearDown.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * A fully set-up public-welfare detail screen serves as the host whose fragment manager shows
     * the dialogs.
     */
    private fun host() = Robolectric.buildActivity(PublicServiceActivityDetail::class.java).setup().get()

    /** What the QR code on the poster reads. */
    private fun View.qrCode(): String {
        // The QR code's drawable must be a BitmapDrawable, or the cast fails the test.
        val bitmap: Bitmap = (findViewById<ImageView>(R.id.ivCode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the pixels row by row into one ARGB array, with the bitmap's width as the stride.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // ZXing reads the luminance, binarises it and decodes the code; the decode throws if no QR
        // code is found.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /** The invitation poster names the inviter under a QR code of the link; until its picture has loaded, sharing it is refused with a notice. */
    @Test
    fun theInvitationPosterCarriesTheLinkAndWaitsForItsPicture() {
        val item = Gson().fromJson("""{"nickName":"测试用户","inviteUrl":"https://share.example/invite/10001","codeDesc":"扫码领新人红包","imgUrl":""}""",
            InvicatorPageItem::class.java)
        // Set only if the dialog passes a share type to the listener, so it stays null when
        // sharing is refused.
        var shared: Int? = null
        val dialog = SharePageDialog.onNewInstance(item).apply { setOnShareListener { type, _ -> shared = type } }
        dialog.show(host().supportFragmentManager, "poster")
        // Runs the queued main-thread work so the dialog's view is created and bound before it is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val poster = dialog.dialog!!.window!!.decorView
        assertEquals("测试用户", poster.text(R.id.tvName))
        assertEquals("https://share.example/invite/10001", poster.qrCode())
        // Tapping download before the picture has loaded must not reach the listener.
        poster.findViewById<View>(R.id.ivDownLoad).performClick()
        assertNull(shared)
        // Instead of sharing, the dialog shows a failure toast.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())
    }

    /** The public-welfare medal poster shows the certificate and a QR code of its link. */
    @Test
    fun theMedalPosterShowsTheCertificateAndItsLink() {
        val medal = Gson().fromJson("""{"theme":"为山区儿童送图书","certificateId":"NO.000128","userName":"测试用户","qrcode":"https://share.example/welfare/pw3"}""",
            ShareServiceMedalData::class.java)
        val dialog = ShareServiceMedalDialog.onNewInstance(medal)
        dialog.show(host().supportFragmentManager, "medal")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val poster = dialog.dialog!!.window!!.decorView
        // Both certificate fields are checked in one assertion by mapping each view id to its
        // text.
        assertEquals(listOf("为山区儿童送图书", "NO.000128"), listOf(R.id.tvTitle, R.id.tvCode).map { poster.text(it) })
        // The QR code must encode the medal's qrcode link.
        assertEquals("https://share.example/welfare/pw3", poster.qrCode())
    }
}
