/*
 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
 * instance.
 */
package com.drabetix.shclapp.util;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** 相册使用的图片引擎 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
