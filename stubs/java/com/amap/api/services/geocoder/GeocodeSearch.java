// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder): names a point after the nearest place within the query radius in the places file, else answers error code 1900.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** The places, one a line: latitude,longitude,district,street,number; lines starting with # are comments. */
    public static File places = new File("stubs/amap-places.csv");

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Unlike AMap, which asks its servers, the stub names the point after the nearest line of
        // the local places file, and it answers 1900 when no place lies within the radius or the
        // file cannot be read.
        RegeocodeResult result = nearest(new LatLng(query.point.getLatitude(), query.point.getLongitude()), query.radius);
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(result,
                result != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR));
    }

    private static RegeocodeResult nearest(LatLng point, float radius) {
        String[] best = null;
        float bestDistance = radius;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(places), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",");
                if (line.startsWith("#") || f.length < 5) continue;
                float d = AMapUtils.calculateLineDistance(point, new LatLng(Double.parseDouble(f[0]), Double.parseDouble(f[1])));
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = f;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return best == null ? null : new RegeocodeResult(best[2], best[3], best[4]);
    }
}
