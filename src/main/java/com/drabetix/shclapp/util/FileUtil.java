/*
 * Path and stream helpers that check for a name under the external files dir, create media
 * folders, rename with overwrite and verify an update file against the MD5 in its name. copy is
 * the shared read loop used by the MD5 check and the other utilities.
 */
package com.drabetix.shclapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileUtil {
    /** getExternalFilesDir(null) 下是否有该名称的文件或文件夹 */
    public static boolean fileIsExist(Context context, String name) {
        return new File(context.getExternalFilesDir(null), name).exists();
    }

    /** 建立 path 下的 image、video、apk 文件夹 */
    public static void setMkdir(String path) {
        for (String dir : new String[]{"image", "video", "apk"}) {
            new File(path, dir).mkdirs();
        }
    }

    /** 重命名，已有的目标先删除 */
    public static boolean renameFile(String dir, String from, String to) {
        // The target, file or folder, is deleted first, so if the rename then fails the old target
        // is already gone and from stays where it was.
        File target = new File(dir, to);
        delete(target);
        return new File(dir, from).renameTo(target);
    }

    private static void delete(File file) {
        // listFiles is null for a plain or missing file; children go first because a folder must
        // be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 服务器以文件的 MD5 作为文件名（扩展名前）的最后 32 位 */
    public static boolean checkUpdateFileMD5(String dir, String fileName) throws Exception {
        int dot = fileName.lastIndexOf('.');
        // Without a dot the whole name is used; for example, "a.b.apk" gives "a.b", which is
        // shorter than 32, so the method returns false.
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        if (name.length() < 32) {
            return false;
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new DigestInputStream(new FileInputStream(new File(dir, fileName)), md5)) {
            // Reading through the DigestInputStream with no output feeds every byte to the digest.
            copy(in, null);
        }
        // %032x restores the leading zeros that BigInteger drops, keeping 32 hex digits to
        // compare.
        String digest = String.format("%032x", new BigInteger(1, md5.digest()));
        return digest.equalsIgnoreCase(name.substring(name.length() - 32));
    }

    /** 把输入流全部写入 out（out 为 null 时只读完） */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            if (out != null) {
                out.write(buffer, 0, n);
            }
        }
    }
}
