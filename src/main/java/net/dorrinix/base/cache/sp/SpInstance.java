/*
 * Process-wide wrapper around one private SharedPreferences file named after the package. It gives
 * typed reads and writes for UI hint flags, ad settings, a legacy token and protocol-display
 * state. ini must run first, because every other method dereferences sp. Writes use apply, which
 * commits to memory at once and to disk in the background. Cover visibility is keyed per user id
 * from AppCache, and verify status per app version code from BaseModule.
 */
package net.dorrinix.base.cache.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import net.dorrinix.base.BaseModule;
import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.cache.AppCache;

public class SpInstance implements ISp {
    /**
     * Stays null until ini runs. Any accessor called earlier throws NullPointerException.
     */
    SharedPreferences sp;
    private static final SpInstance instance = new SpInstance();

    public static SpInstance getInstance() {
        return instance;
    }

    public void ini(Application application) {
        synchronized (SpInstance.class) {
            // Locking plus the null check means a repeated ini keeps the first SharedPreferences.
            if (sp == null) {
                sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * A non-empty legacy token is returned once and then removed. For example, "abc" is returned
     * on the first call, and the second call returns the default "".
     */
    public String getOldVersionToken() {
        String token = sp.getString("key_user_token", "");
        // 如果取到的key非空，说明是旧版登录数据，需要清除
        if (token != null && token.length() > 0) {
            clearOldVersionToken();
        }
        return token;
    }

    private void clearOldVersionToken(){
        sp.edit().remove("key_user_token").apply();
    }

    //引导提示是否播滚
    public boolean isShowHomeTips() {
        return sp.getBoolean("showHomeTips", true);
    }

    public void closeHomeTips() {
        sp.edit().putBoolean("showHomeTips", false).apply();

    }

    public boolean needShowProtocol() {
        return needShowProtocol(null);
    }

    /**
     * showProtocolTime is written only by showProtocol. Until that runs, every call takes the
     * first branch and returns true.
     */
    public boolean needShowProtocol(Integer code) {
        //上次展示协议的时间
        long lastTime = sp.getLong("showProtocolTime", 0);
        if (lastTime == 0) {
            saveProtocolCode(code);
            KotlinKt.printLog(this, "没有显示过不弹出:true}");
            return true;
        } else {
            // The protocol is shown again only after at least an hour. For example, last shown at
            // 10:00 and checked at 10:30 gives 9:30 ≤ 10:00, so it returns false.
            if ((System.currentTimeMillis() - (60 * 60 * 1000)) <= lastTime) {
                // 小于一个小时，不显示
                if (code != null) {
                    // While still inside the hour, the newest code is stored without showing. The
                    // later version comparison then starts from this code.
                    saveProtocolCode(code);
                }
                KotlinKt.printLog(this, "刚弹出不显示");
                return false;
            } else if (lastTime != 0 && code == null) {
                //显示过 不显示
                KotlinKt.printLog(this, "弹出过不显示");
                return false;
            } else {
                //大于一个小时，显示
                int protocolCode = sp.getInt("protocolCode", 0);
                // Reaching here means code is non-null, since a null code has already returned
                // false, so unboxing in the comparison is safe. A stored protocolCode of 0 (never
                // saved) against code 3 returns true. A stored 3 against code 3 returns false.
                KotlinKt.printLog(this, ("最后弹:" + protocolCode + ":" + code));
                return protocolCode != code;//协议版本没有发生变化 不显示
            }
        }
    }

    public void showProtocol(Integer code) {
        long time = System.currentTimeMillis();//当前时间
        // The time and the code are written in two separate edits, each applied on its own.
        sp.edit().putLong("showProtocolTime", time).apply();
        if (code != null) {
            sp.edit().putInt("protocolCode", code).apply();
        }
    }

    private void saveProtocolCode(Integer code) {
        if (code != null) {
            sp.edit().putInt("protocolCode", code).apply();
        }
    }

    public String adType() {
        return sp.getString("keyAdType", "0");
    }

    public void saveAdType(String type) {
        sp.edit().putString("keyAdType", type).apply();
    }


    public void hideCover() {
        // The key includes the current user id, so hiding the cover for one user leaves it shown
        // for the others.
        sp.edit().putBoolean("showCover" + AppCache.getInstance().getUserId(), false).apply();
    }

    public boolean needShowCover() {
        return sp.getBoolean("showCover" + AppCache.getInstance().getUserId(), true);
    }

    //问旁边提示
    public boolean isShowWenTips() {
        return sp.getBoolean("isShowWenTips", true);
    }

    public void closeWenTips() {
        sp.edit().putBoolean("isShowWenTips", false).apply();
    }


    public boolean isVerify() {
        // The key includes the version code, so each new version starts from the default of true
        // until saveVerifyStatus writes a value for it.
        return sp.getBoolean("isVerify" + BaseModule.getInstance().getVersionCode(), true);
    }

    public void saveVerifyStatus(boolean isVerify) {
        sp.edit().putBoolean("isVerify" + BaseModule.getInstance().getVersionCode(), isVerify).apply();
    }

    public boolean isRequestPermission() {
        return sp.getBoolean("isRequestPermission", false);
    }

    public void saveRequestPermission() {
        sp.edit().putBoolean("isRequestPermission", true).apply();
    }

    public void saveAdConfig(String config) {
        sp.edit().putString("adConfig", config).apply();
    }

    public String getAdConfig() {
        return sp.getString("adConfig", "");
    }


    public boolean isRecommendEnabled() {
        return sp.getBoolean("isRecommendEnabled", true);
    }

    public void setRecommendEnabled(boolean enabled) {
        sp.edit().putBoolean("isRecommendEnabled", enabled).apply();
    }
}
