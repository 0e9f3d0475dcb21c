/*
 * Once-per-process setup: the first getInstance call creates the image, video and apk folders
 * under the application's storage path.
 */
package com.drabetix.shclapp.config;

import com.drabetix.shclapp.MyApplication;
import com.drabetix.shclapp.util.FileUtil;

/** 启动时的初始化，只做一次 */
public class SystemInit {
    private static SystemInit instance;

    private SystemInit(MyApplication app) {
        FileUtil.setMkdir(app.getSDPATH());
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls return it and ignore
     * app.
     */
    public static synchronized SystemInit getInstance(MyApplication app) {
        if (instance == null) {
            instance = new SystemInit(app);
        }
        return instance;
    }
}
