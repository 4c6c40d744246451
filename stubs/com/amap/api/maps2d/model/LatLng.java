/* Stand-in for the AMap 2D map SDK (no map renderer here): keeps what is set, draws nothing. */
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
