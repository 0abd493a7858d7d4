package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.d_2;

import f.y;

import java.io.File;

@y(bv = {1, 0, 3}, d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u000e\u0010\t\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bJ\u0018\u0010\n\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\r"}, d2 = {"Lcom/netease/nim/uikit/business/team/activity/Fileo;", "", "()V", "IM_PATH", "", "getCacheDir", "Ljava/io/File;", "context", "Landroid/content/Context;", "getImCacheFile", "getRootPath", "cached", "", "uikit_release"}, k = 1, mv = {1, 1, 16})
public final class Fileo {
    private static final java.lang.String IM_PATH = "im";
    public static final com.netease.nim.uikit.business.team.activity.Fileo INSTANCE = new com.netease.nim.uikit.business.team.activity.Fileo();
    
    private final java.io.File getCacheDir(android.content.Context context) {
        return getRootPath(context, false);
    }
    
    // External storage under the package name when mounted and writable, otherwise internal app storage
    private final java.io.File getRootPath(android.content.Context context, boolean cached) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            int permission = d_2.a(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            File file;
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
    
    @l.d.a.d_2()
    public final java.io.File getImCacheFile(@l.d.a.d_2()
    android.content.Context context) {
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
