// Stand-in for AMap's AMapLocation (com.amap.api.location): a fix with its error code (0 = a fix, 12 = no location permission).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
