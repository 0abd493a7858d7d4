/*
 * Receives a push link from the "linkUri" extra, forwards it and finishes at once. If PApp reports
 * the main screen alive, the link opens directly; otherwise MainActivity is started with it, and
 * an empty link starts nothing.
 */
package net.dorrinix.dorrinix

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import net.dorrinix.base.printLog
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class PushProxyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flags are added before super.onCreate so the window is full screen with a translucent
        // status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)

        val linkUri = intent.getStringExtra("linkUri") ?: ""
        printLog("收到的推送消息:$linkUri ")

        if(PApp.isMainAlive) {
            printLog("app当前是存活的状态，所以可以直接打开具体的页面")
            startActivity(linkUri)
        } else{
            printLog("打开MainActivity然后进行跳转")
            if (linkUri.isNotEmpty()) {
                MainActivity.startFromPush(this@PushProxyActivity, linkUri)
            }
        }
        finish()
    }
}
