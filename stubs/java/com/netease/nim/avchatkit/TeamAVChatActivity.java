package com.netease.nim.avchatkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Stand-in for the NetEase AVChatKit's team call screen (route /im/avChat), which the floating
 * call window (FloatLayoutService) and its notification return to. No IM or call SDK is in this
 * build: the screen only says a call is on.
 */
@Route(path = "/im/avChat")
public class TeamAVChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("正在通话");
        setContentView(text);
    }
}
