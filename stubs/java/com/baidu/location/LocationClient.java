/* Stand-in for the Baidu location SDK (not served here), called members only, over the device: start() takes the newest last known fix of Android's LocationManager and hands it to the
 * listeners, in GCJ-02 when "gcj02" is asked for (else as WGS-84). */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.drabetix.shclapp.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Delivers at most one position, on the caller's thread, until stop() is called; Baidu's
     * client locates in the background and repeats by scan span.
     */
    @SuppressWarnings("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : lm.getProviders(true)) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        BDLocation location = null;
        if (fix != null) {
            location = new BDLocation();
            double lng = fix.getLongitude(), lat = fix.getLatitude();
            if ("gcj02".equals(option.coorType)) {
                // the GCJ-02 point whose conversion back (the app's gcj02ToWgs84) is the fix
                for (int i = 0; i < 5; i++) {
                    double[] back = MapUtils.gcj02ToWgs84(lng, lat);
                    lng += fix.getLongitude() - back[0];
                    lat += fix.getLatitude() - back[1];
                }
            }
            location.setLongitude(lng);
            location.setLatitude(lat);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        started = false;
    }
}
