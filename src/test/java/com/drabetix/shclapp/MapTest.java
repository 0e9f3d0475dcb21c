/*
 * Tests the phone and location bridge methods. Mobile must start a call only after the call
 * permission is granted. OpenMap must list only installed map apps and pass converted coordinates.
 * LatAndLon must answer the page with the device fix or ask the user to switch location on.
 * LocationManager is driven through its Robolectric shadow.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
    private LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void mobileCallsTheNumberOncePermitted() {
        call("Mobile", "{\"code\":\"10086\"}");
        // The call intent appears only after the permission result for request code 2008.
        assertEquals(2008, grantRequested());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void openMapOffersInstalledAppsAndStartsBaiduInBd09() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Only this map package is installed, so the dialog must list exactly one entry.
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        // code holds longitude first, then latitude.
        call("OpenMap", "{\"code\":\"116.404,39.915\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, shadowOf(dialog).getItems().length);
        assertEquals("百度地图", shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("baidumap", uri.getScheme());
        String[] latLng = uri.getQueryParameter("location").split(",");
        // The launch URI takes latitude first. Both values are shifted from the input, by about
        // 0.0077 and 0.0126 degrees, by the conversion into the BD-09 system that the test name
        // refers to.
        assertEquals(39.92270, Double.parseDouble(latLng[0]), 1e-5);
        assertEquals(116.41663, Double.parseDouble(latLng[1]), 1e-5);
    }

    @Test
    public void latAndLonHandsTheDeviceFixInWgs84() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.264385);
        fix.setLatitude(23.129112);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        call("LatAndLon", "{}");
        assertEquals(2002, grantRequested());
        JSONObject got = new JSONObject(pageGot());
        // The page gets the fix unconverted, in WGS-84, as JSON with lng and lat keys.
        assertEquals(113.264385, got.getDouble("lng"), 1e-5);
        assertEquals(23.129112, got.getDouble("lat"), 1e-5);
    }

    @Test
    public void latAndLonWithLocationOffAsksToSwitchItOn() {
        // The permissions are granted beforehand so that no request intervenes; with both
        // providers off, the expected result is the toast.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        call("LatAndLon", "{}");
        assertEquals("请先打开GPS", ShadowToast.getTextOfLatestToast());
    }
}
