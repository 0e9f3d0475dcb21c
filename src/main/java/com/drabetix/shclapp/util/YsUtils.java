/*
 * Turns an image file into one-line Base64 JPEG text. It decodes only the bounds first, picks a
 * power-of-two sample size, then decodes for real and compresses at quality 80.
 */
package com.drabetix.shclapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** 图片压缩 */
public class YsUtils {
    private static final int MAX_SIZE = 1280;

    /** 缩小到不超过 MAX_SIZE 后按 JPEG 压缩，返回 Base64（一行）；无法解码时返回 "" */
    public static String getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // The scale doubles until both sides fit. For a 4000x3000 image: 4000/1 and 4000/2=2000
        // still exceed 1280, 4000/4=1000 fits, so scale is 4 and the bitmap is about 1000x750.
        while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
