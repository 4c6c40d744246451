/* Stand-in for the AMap 2D map SDK (no map renderer here): keeps what is set, draws nothing. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
