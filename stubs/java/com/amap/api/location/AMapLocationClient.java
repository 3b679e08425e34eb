// Stand-in for AMap's AMapLocationClient (com.amap.api.location): fixes come from Android's LocationManager (GPS provider, last known fix first), on the main thread; without location permission it answers error code 12 and, as AMap's client locates continuously, tries again at the option's interval until stopLocation or onDestroy.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener relay = location -> deliver(location, 0);
    private final Runnable retry = this::startLocation;

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    private void deliver(Location location, int errorCode) {
        if (listener != null) listener.onLocationChanged(new AMapLocation(location, errorCode));
    }

    public void startLocation() {
        handler.removeCallbacks(retry);
        try {
            // As Android's LocationManager does for the GPS provider (Robolectric's does not check).
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("ACCESS_FINE_LOCATION");
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, relay, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) handler.post(() -> deliver(last, 0));
        } catch (SecurityException e) {
            handler.post(() -> deliver(new Location(LocationManager.GPS_PROVIDER), 12));
            handler.postDelayed(retry, option.interval);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(relay);
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
