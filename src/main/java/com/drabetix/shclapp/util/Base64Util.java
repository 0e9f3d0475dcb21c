/*
 * Reads a whole file into memory and returns it as single-line Base64; a missing or unreadable
 * path throws.
 */
package com.drabetix.shclapp.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class Base64Util {
    /** 文件内容的 Base64（一行） */
    public static String encodeBase64File(String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the file before encoding.
        try (InputStream in = new FileInputStream(path)) {
            FileUtil.copy(in, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
