/*
 * Returns an "im" directory for cached data and creates it if it is missing. The root comes from
 * getRootPath: a folder named after the package on external storage when storage is mounted and
 * write permission is granted, the app files directory when storage is mounted but the permission
 * is denied, and the app cache directory when it is not mounted.
 */
package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class Fileo {
    private static final java.lang.String IM_PATH = "im";
    public static final com.netease.nim.uikit.business.team.activity.Fileo INSTANCE = new com.netease.nim.uikit.business.team.activity.Fileo();
    
    private final java.io.File getCacheDir(android.content.Context context) {
        // cached is always false here, so external storage is used whenever the permission allows
        // it.
        return getRootPath(context, false);
    }
    
    // External storage under the package name when mounted and writable, otherwise internal app storage
    private final java.io.File getRootPath(android.content.Context context, boolean cached) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            int permission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            File file;
            // -1 is PackageManager.PERMISSION_DENIED, so any granted state takes the external
            // branch.
            if (!cached && permission != -1) {
                file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!file.exists()) {
                    file.mkdir();
                }
            } else {
                file = context.getApplicationContext().getFilesDir();
            }
            return file;
        }
        return context.getApplicationContext().getCacheDir();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.io.File getImCacheFile(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        // mkdirs also creates any missing parent directories of the "im" folder.
        File file = new File(getCacheDir(context), IM_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    
    private Fileo() {
        super();
    }
}
