package net.dorrinix.dorrinix.my

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yalantis.ucrop.UCrop
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.startStore
import net.dorrinix.dorrinix.ui.activity.home.profile.EditProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.latestDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.random.Random

/** The personal info page (link type 9) and a new avatar; nickname and e-mail edited. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val backend = startBackend()
    private val store = startStore()

    @Before
    fun setUp() = enterAsSeedUser()

    @After
    fun tearDown() {
        backend.stop()
        store.stop()
    }

    private fun openProfile(): ProfileActivity {
        val profile = openLink("dorrinix://dorrinix?type=9", ProfileActivity::class.java)
        // Both the nickname and the address row must be filled, which shows the user's data has
        // been bound.
        idleUntil("the profile") { profile.text(R.id.tvNikeName) == "测试用户" && profile.text(R.id.tvAddress).isNotEmpty() }
        return profile
    }

    @Test
    fun theProfileShowsTheUserAndAnAlbumPictureCroppedBecomesTheAvatar() {
        val profile = openProfile()
        assertEquals("138****0001", profile.text(R.id.tvPhoneNum))
        assertEquals("认证失败", profile.text(R.id.tvCard))
        assertEquals("未绑定", profile.text(R.id.tvALiPay))
        assertEquals("未绑定", profile.text(R.id.tvAddress))

        profile.findViewById<View>(R.id.rlHead).performClick()
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val album = shadowOf(profile).nextStartedActivityForResult
        // A fixed seed gives fixed 5000 bytes, so the uploaded avatar can be compared byte for
        // byte.
        val picture = File(app.cacheDir, "album.jpg").apply { writeBytes(Random(5).nextBytes(5000)) }
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("data", arrayListOf(ChooseImage("album.jpg", picture.path))))
        // the cropper writes its square where it was asked to
        val crop = shadowOf(profile).nextStartedActivityForResult
        // Once the album answers, the screen must request the uCrop cropper next.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        val cropped = File(crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!.path!!)
        // The picture is copied to where the crop was asked to write, so the upload carries
        // exactly the picture's bytes.
        picture.copyTo(cropped, overwrite = true)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)))

        // The upload happens asynchronously, so the test polls the backend until the avatar URL is
        // set.
        idleUntil("the saved avatar") { backendData("/app/center/getUserData")["data"].asJsonObject["headImgUrl"].asString.isNotEmpty() }
        val url = backendData("/app/center/getUserData")["data"].asJsonObject["headImgUrl"].asString
        // Downloading the saved URL and comparing it byte for byte proves the cropped file was
        // stored unchanged.
        assertArrayEquals(picture.readBytes(), OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes())
    }

    /** The WeChat row authorises WeChat and binds it to the account. */
    @Test
    fun theWeChatRowBindsTheAuthorisedWeChat() {
        installWeChat()
        val profile = openProfile()
        idleUntil("the WeChat row") { profile.text(R.id.tvWecaht) == "未绑定" }
        profile.findViewById<View>(R.id.tvWecaht).performClick()
        // The WeChat row starts an authorisation for a result; it is answered with an openid and a
        // name.
        val auth = shadowOf(profile).nextStartedActivityForResult
        shadowOf(profile).receiveResult(auth.intent, Activity.RESULT_OK, Intent().putExtra("openid", "wx-10001").putExtra("name", "微信用户"))
        idleUntil("the bound WeChat") { profile.text(R.id.tvWecaht) == "已绑定" }
        // The backend's wechatBlind field turns "1" once the authorised WeChat has been bound.
        assertEquals("1", backendData("/app/center/getUserData")["data"].asJsonObject["wechatBlind"].asString)
    }

    @Test
    fun aWrongEmailIsRefusedAndTheNicknameAndEmailAreSaved() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.rlEmail).performClick()
        // The e-mail editor is the screen the profile activity itself started.
        val email = profile.openNext(EditProfileActivity::class.java)
        email.findViewById<EditText>(R.id.etInfo).setText("me@")
        email.findViewById<View>(R.id.tvSave).performClick()
        // A malformed address only shows a toast; the editor stays open and nothing is returned.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast())
        email.findViewById<EditText>(R.id.etInfo).setText("me@example.com")
        email.findViewById<View>(R.id.tvSave).performClick()
        // A valid address finishes the editor, and its result carries the e-mail under
        // key_intent_data.
        idleUntil("the saved e-mail") { email.isFinishing }
        assertEquals("me@example.com", email.result()!!.getStringExtra("key_intent_data"))

        profile.findViewById<View>(R.id.rlNikeName).performClick()
        val name = profile.openNext(EditProfileActivity::class.java)
        // The nickname editor opens pre-filled with the current nickname.
        assertEquals("测试用户", name.findViewById<TextView>(R.id.etInfo).text.toString())
        name.findViewById<EditText>(R.id.etInfo).setText("小明")
        name.findViewById<View>(R.id.tvSave).performClick()
        idleUntil("the saved nickname") { name.isFinishing }
        // The backend's stored user data holds both edits after the nickname is saved.
        val saved = backendData("/app/center/getUserData")["data"].asJsonObject
        assertEquals("小明", saved["nickName"].asString)
        assertEquals("me@example.com", saved["email"].asString)
        assertTrue(name.result() != null)
    }
}
