// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of camera, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
