/*
 * Converts points between WGS-84, GCJ-02 and BD-09. delta computes the GCJ-02 offset for a point,
 * which wgs84togcj02 adds and gcj02ToWgs84 subtracts, and the BD-09 path goes through GCJ-02
 * first. Return order differs: the two forward methods return {lat, lng}, while gcj02ToWgs84
 * returns {lng, lat}.
 */
package com.drabetix.shclapp.util;

/** WGS-84、GCJ-02（国测局）与 BD-09（百度）坐标转换 */
public class MapUtils {
    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** WGS-84 转 GCJ-02，返回 {lat, lng} */
    public static double[] wgs84togcj02(double lng, double lat) {
        double[] d = delta(lng, lat);
        return new double[]{lat + d[1], lng + d[0]};
    }

    /** WGS-84 转 BD-09，返回 {lat, lng} */
    public static double[] wgs84togcj02toBaidu(double lng, double lat) {
        double[] gcj = wgs84togcj02(lng, lat);
        // gcj holds {lat, lng}, so x is longitude and y is latitude.
        double x = gcj[1], y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Index 0 is latitude from the sine term plus 0.006, and index 1 is longitude from the
        // cosine term plus 0.0065.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** GCJ-02 转 WGS-84，返回 {lng, lat} */
    public static double[] gcj02ToWgs84(double lng, double lat) {
        double[] d = delta(lng, lat);
        // The offset is evaluated at the GCJ-02 input rather than at the unknown WGS-84 point, so
        // this is a one-step approximation rather than an exact inverse.
        return new double[]{lng - d[0], lat - d[1]};
    }

    /** GCJ-02 相对 WGS-84 的偏移 {dlng, dlat}，国外为 0 */
    private static double[] delta(double lng, double lat) {
        // Outside this box the offset is zero; for example, lng 2.35, lat 48.85 fails lng <
        // 72.004, so the point comes back unchanged.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{0, 0};
        }
        double x = lng - 105.0, y = lat - 35.0;
        double dlat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dlng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        double radlat = lat / 180.0 * PI;
        double magic = 1 - EE * Math.sin(radlat) * Math.sin(radlat);
        double sqrtmagic = Math.sqrt(magic);
        // Dividing by the meridian (dlat) and parallel (dlng) radii of curvature built from A and
        // EE, together with the 180/π factor, turns the polynomial values into degrees.
        dlat = (dlat * 180.0) / ((A * (1 - EE)) / (magic * sqrtmagic) * PI);
        dlng = (dlng * 180.0) / (A / sqrtmagic * Math.cos(radlat) * PI);
        return new double[]{dlng, dlat};
    }
}
