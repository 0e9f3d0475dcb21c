/*
 * Copies every top-level asset into the app's external files directory. It can then extract a zip
 * already copied there into the same directory, keeping each entry's relative path.
 */
package com.drabetix.shclapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 把 assets 复制到 getExternalFilesDir(null) 并解压 */
public class AssetCopyer {
    private final Context context;
    private final File dir;

    public AssetCopyer(Context context) {
        this.context = context;
        this.dir = context.getExternalFilesDir(null);
    }

    public void copy() throws IOException {
        for (String name : context.getAssets().list("")) {
            // open fails on asset folders and the catch skips them; any other IOException on one
            // entry is skipped the same way. An existing file of the same name is overwritten.
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(new File(dir, name))) {
                FileUtil.copy(in, out);
            } catch (IOException e) {
                // 文件夹，跳过
            }
        }
    }

    public void upZipFile(String name) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, name)))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry may come before its directory
                // entry, or without one.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // Copying from the ZipInputStream stops at the end of the current entry, so
                    // each file gets only its own bytes.
                    FileUtil.copy(zip, out);
                }
            }
        }
    }
}
