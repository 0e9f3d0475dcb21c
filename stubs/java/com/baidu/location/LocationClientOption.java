/* Stand-in for the Baidu location SDK (not served here), called members only: what the client is asked for. */
package com.baidu.location;

public class LocationClientOption {
    String coorType = "wgs84";
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 0: one position only, the only kind this stand-in gives. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
