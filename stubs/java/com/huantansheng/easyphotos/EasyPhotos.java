/* Stand-in for the EasyPhotos album library (not served here), called members only: createAlbum gives the builder,
 * start() opens AlbumActivity, which returns the picked photos in extra RESULT_PHOTOS. */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    private final Activity activity;
    private int count = 1;

    private EasyPhotos(Activity activity) {
        this.activity = activity;
    }

    /** The camera, video and engine choices are the real library's; this album shows pictures only. */
    public static EasyPhotos createAlbum(Activity activity, boolean isShowCamera, boolean isShowVideo, ImageEngine engine) {
        return new EasyPhotos(activity);
    }

    /**
     * Ignored here, as are setPuzzleMenu and setCleanMenu; EasyPhotos keeps the authority for
     * camera shots.
     */
    public EasyPhotos setFileProviderAuthority(String authority) {
        return this;
    }

    public EasyPhotos setCount(int count) {
        this.count = count;
        return this;
    }

    public EasyPhotos setPuzzleMenu(boolean show) {
        return this;
    }

    public EasyPhotos setCleanMenu(boolean show) {
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class).putExtra("count", count), requestCode);
    }
}
