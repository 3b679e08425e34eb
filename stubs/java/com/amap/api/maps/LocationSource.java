// Stand-in for AMap's LocationSource (com.amap.api.maps): the app's source of my-location fixes, activated by the map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
