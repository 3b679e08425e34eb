// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): the interval between fixes (2000 ms unless set).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    long interval = 2000;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** The timeout of network positioning; the stand-in locates by GPS only. */
    public void setHttpTimeOut(long timeout) {
    }

    /** Every mode locates by GPS in the stand-in. */
    public void setLocationMode(AMapLocationMode mode) {
    }
}
