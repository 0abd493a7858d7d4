/*
 * Takes one photo with the system camera for a calling fragment and returns the file path. start
 * launches the activity; once the content view's posted task runs, it asks for camera and storage
 * permissions, opens the camera if they are granted and finishes if any is denied. The target file
 * is kept in filePath and in the saved state, so a recreated activity still knows it. Every exit
 * goes through finish, which always reports RESULT_OK and adds the path and tag only when the file
 * exists.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.utils.FileUtils

class TakePhotoActivity : AppCompatActivity() {

    companion object {

        private const val REQUEST_CODE_CAMERA = 1002

        private const val EXTRA_FILE_NAME = "extra_file_name"

        /**
         * [fileName] take full name with path
         */
        fun start(fragment: Fragment, requestCode: Int, tag: String = "", fileName: String = "") {
            val intent = Intent(fragment.context, TakePhotoActivity::class.java)
            intent.putExtra(EXTRA_FILE_NAME, fileName)
            intent.putExtra("key_extra_tag", tag)
            fragment.startActivityForResult(intent, requestCode)
        }

    }

    private var filePath: File? = null

    /**
     * Read once on first use; null when the extra is absent.
     */
    private val tag by lazy { intent.getStringExtra("key_extra_tag") }

    private fun initView() {
        val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).toTypedArray()
        ActivityCompat.requestPermissions(this, permissions, 102)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path is restored before the early return, so a camera result that arrives after
        // recreation can still be reported.
        savedInstanceState?.getString("key_file_path")?.let { filePath = File(it) }
        // A recreated instance skips the permission request, which would otherwise open the camera
        // a second time.
        if (savedInstanceState != null) {
            return
        }
        findViewById<View>(android.R.id.content).post {
            initView()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        filePath?.let { outState.putString("key_file_path", it.absolutePath) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Any denial finishes with no path. An empty grantResults holds no denial, so it goes
            // on to the camera.
            val result = grantResults.any { it == PackageManager.PERMISSION_DENIED }
            if (!result) {
                startCamera()
            } else {
                finish()
            }
        }
    }

    private fun startCamera() {
        val fileName = intent.getStringExtra(EXTRA_FILE_NAME)

        val intent = Intent()

        // A null or empty name gets a file under FileUtils.imagePath named by the current
        // milliseconds, such as 1234.jpg.
        val destFile = if (TextUtils.isEmpty(fileName)) {
            File(FileUtils.imagePath.path + "/" + System.currentTimeMillis() + ".jpg")
        } else {
            File(fileName!!)
        }

        // Set before the camera starts so that onSaveInstanceState can store it.
        filePath = destFile

        val destUri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            destUri = FileProvider.getUriForFile(PApp.appContext, "net.dorrinix.dorrinix.fileprovider", destFile)
        } else {
            destUri = Uri.fromFile(destFile)
        }
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    override fun finish() {

        val intent = Intent()

        // Callers can tell a cancelled or failed capture from a success only by the absence of
        // key_intent_data.
        if (filePath != null && filePath!!.exists() && filePath != null && filePath!!.isFile) {
            intent.putExtra("key_intent_data", filePath!!.absolutePath)
            intent.putExtra("key_extra_tag", tag)
        }

        setResult(AppCompatActivity.RESULT_OK, intent)

        super.finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera's resultCode is not checked; whether the file exists decides the result.
        if (requestCode == REQUEST_CODE_CAMERA) {
            finish()
        }
    }
}
