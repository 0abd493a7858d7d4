/*
 * Sends custom click events to Umeng analytics through a shared singleton.
 */
package net.dorrinix.dorrinix.utils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.umeng.analytics.MobclickAgent;

import net.dorrinix.dorrinix.PApp;

/**
 * 自定义 事件 上传类
 */
public class UserEvent {

    private final static UserEvent instance = new UserEvent();

    public static UserEvent getInstance() {
        return instance;
    }

    /**
     * 事件名转为拼音后作为统计 key 上传
     * @param keyName  点击事件 对应的名称 例如: 拍照打开相机
     */
    public void click(String keyName){
        // Syllables are joined by underscores and lowercased, so 拍照打开相机 becomes the key
        // event_pai_zhao_da_kai_xiang_ji.
        String pinyin = Pinyin.toPinyin(keyName, "_").toLowerCase();
        String key = "event_" + pinyin;
        MobclickAgent.onEvent(PApp.application.getApplicationContext(),key);
    }

}
