/*
 * LatAndLon pairs a longitude and a latitude as strings; with no getters, only reflective
 * serialisation can read them.
 */
package com.drabetix.shclapp.DsBridgeApi;

/** 返回给页面的数据 */
public class FhBean {
    public static class LatAndLon {
        private String lng;
        private String lat;

        public LatAndLon(String lng, String lat) {
            this.lng = lng;
            this.lat = lat;
        }
    }
}
