/*
 * Reads the title and the video source from the launching intent, gives the VideoView a
 * MediaController anchored to the view itself, and starts playback as soon as the screen is built.
 * When the screen leaves the foreground, playback is paused.
 */
package com.dueeeke.dkplayer.app

import android.content.Intent
import android.widget.MediaController
import android.widget.VideoView
import com.alibaba.android.arouter.facade.annotation.Route
import net.dorrinix.baseui.R
import net.dorrinix.baseui.base.UIBaseActivity

/**
 * The player screen of the route /media/main: plays the local path or url given as "videoPath"
 * under the title "videoTitle", with Android's VideoView and its play/pause/seek controls.
 */
@Route(path = "/media/main")
class VideoPlayerActivity : UIBaseActivity() {

    override fun getContentLayoutResource(): Int = R.layout.activity_video_player

    override fun initView(intent: Intent) {
        setTitleBar(intent.getStringExtra("videoTitle") ?: "")
        val video = findViewById<VideoView>(R.id.videoView)
        video.setMediaController(MediaController(this).also { it.setAnchorView(video) })
        // A missing "videoPath" extra becomes an empty path rather than null.
        video.setVideoPath(intent.getStringExtra("videoPath") ?: "")
        video.start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.videoView).pause()
    }
}
