/*
 * Application that publishes itself through a static accessor and picks the cache directory used
 * as the app's storage root; the remaining getters return fixed flags and strings.
 */
package com.drabetix.shclapp;

import android.app.Application;
import android.os.Environment;

public class MyApplication extends Application {
    private static MyApplication instance;
    private String SDPATH;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null for any code that runs before the
        // Application's onCreate.
        instance = this;
        // Uses the external cache when storage is mounted and the internal cache otherwise; for
        // example, a removed card falls back to getCacheDir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SDPATH = getExternalCacheDir().getAbsolutePath();
        } else {
            SDPATH = getCacheDir().getAbsolutePath();
        }
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public void setSDPATH(String SDPATH) {
        this.SDPATH = SDPATH;
    }

    public boolean isFlagDebug() {
        return false;
    }

    /** 页面地址附加的查询参数 */
    public String getCommon() {
        return "";
    }

    public String getCustom() {
        return "";
    }

    public String getCustomVersion() {
        return "";
    }

    public String getApkUpdateFlag() {
        return "apk";
    }

    public String getWebUpdateFlag() {
        return "web";
    }

    /** 更新文件的下载地址，运行时可用 -Dshclapp.update.url 指向本机 */
    public String getUpdateFileUrl() {
        // The property is read on every call, so setting it at runtime affects the next call.
        return System.getProperty("shclapp.update.url", "https://files.example/update/");
    }
}
