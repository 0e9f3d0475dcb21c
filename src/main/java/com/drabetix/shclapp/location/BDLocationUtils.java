/*
 * Wraps one Baidu LocationClient built from the given context. doLocation configures it for GCJ-02
 * coordinates with a scan span of 0 and registers the caller's listener.
 */
package com.drabetix.shclapp.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** 百度定位：GCJ-02 坐标，定位一次 */
public class BDLocationUtils {
    /**
     * Public, so callers can reach the client directly.
     */
    public LocationClient mLocationClient;

    public BDLocationUtils(Context context) {
        mLocationClient = new LocationClient(context);
    }

    public void doLocation(BDLocationListener listener) {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
    }
}
