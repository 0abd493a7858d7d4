package com.netease.nim.avchatkit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Stand-in for the IM module's main page (route /im/main, a tab of oppo/OPPOMainActivity), built on
 * the NetEase IM SDK, which is not in this build: a page that says there are no conversations.
 */
@Route(path = "/im/main")
public class ImMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("暂无会话");
        return text;
    }
}
