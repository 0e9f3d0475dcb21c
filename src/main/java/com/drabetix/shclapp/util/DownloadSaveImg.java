/*
 * Downloads a URL on a new thread into a time-named .jpg in the public Pictures folder. It then
 * asks the media scanner to index the file and posts a toast with the outcome to the main thread.
 */
package com.drabetix.shclapp.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** 下载图片保存到系统相册目录 */
public class DownloadSaveImg {
    public static void donwloadImg(final Context context, final String url) {
        // A new thread is used because network I/O is not allowed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "保存成功";
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // Named after the current time in milliseconds, with the .jpg extension
                    // whatever the actual image format.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        FileUtil.copy(in, out);
                    }
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, from creating the folder to the scan call, replaces the success
                    // text.
                    message = "保存失败";
                }
                final String toast = message;
                // The toast is posted to the main looper so it is shown on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showToast(context, toast);
                    }
                });
            }
        }).start();
    }
}
