/*
 * Contract a splash screen uses to drive an ad client: which layout to use, lifecycle callbacks,
 * and the outcome of the permission request.
 */
package net.dorrinix.dorrinix.ui.activity.splash;

import android.os.Bundle;

public interface AdInterface {

    int getContentResource();

    void onCreate(Bundle savedInstanceState);

    /**
     * 已经同意了权限申请，后台放执行后续操作
     */
    void alreadyRequestPermission();

    /**
     * 不要权限
     */
    void noPermission();


    void onResume();

    void onStop();

    void onPause();

    void onDestroy();

}
