/* Stand-in for the Baidu location SDK (not served here), called members only: receives a position (null when the device has none). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
