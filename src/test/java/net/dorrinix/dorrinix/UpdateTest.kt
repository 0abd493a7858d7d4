/*
 * Exercises the update check through UpdateApkPresenter on TestActivity and the download through
 * UpdateService, against a backend set up for each test. The first test reads the offer dialog,
 * accepts it, and checks the install intent and the saved package. It then edits the backend's
 * state so the check finds nothing newer and expects no new dialog. The second test runs the
 * service's intent handling directly and checks the file and the install MIME type.
 */
package net.dorrinix.dorrinix

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.dorrinix.dorrinix.ui.test.TestActivity
import net.dorrinix.dorrinix.update.UpdateApkPresenter
import net.dorrinix.dorrinix.update.UpdateService
import net.dorrinix.dorrinix.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The other update flow and the download service, against the stand-in's newer package. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /** The other update flow; then, with nothing newer, no dialog. */
    @Test
    fun anOlderBuildIsOfferedTheNewPackageAndInstallsIt() {
        val page = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // Binds the presenter to the test page's view and resources.
        val presenter = object : UpdateApkPresenter {
            override val baseView = page
            override val resource = page.resources
        }
        presenter.updateApk("1")
        idleUntil("the update dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("2.0.0：修复已知问题", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // In this dialog the negative button starts the install: an ACTION_VIEW intent, with the
        // package saved as update.apk.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(Intent.ACTION_VIEW, nextScreen().action)
        assertEquals("the 2.0.0 update package", File(FileUtils.updateDir, "update.apk").readText())

        // Backdating the offered package's time in the backend state is how this test makes the
        // check find nothing newer.
        backend.state.getAsJsonObject("apkUpdate").addProperty("time", "2000-01-01 00:00:00")
        val dialogs = ShadowDialog.getShownDialogs().size
        ShadowLog.clear()
        presenter.updateApk("1")
        // With no dialog to wait for, the end of the check is detected by a log entry tagged with
        // the presenter's class name. ShadowLog was cleared first so that an earlier entry does
        // not count.
        idleUntil("the check's end") { ShadowLog.getLogs().any { it.tag.startsWith(UpdateApkPresenter::class.java.name) } }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theDownloadServiceSavesThePackageAndOpensItsInstall() {
        val url = "http://127.0.0.1:${backend.port}/file/update.apk"
        Robolectric.buildIntentService(UpdateService::class.java, Intent().putExtra("key_intent_data", url)).create().handleIntent()
        assertEquals("the 2.0.0 update package", File(FileUtils.updateDir, "download.apk").readText())
        assertEquals("application/vnd.android.package-archive", nextScreen().type)
    }
}
