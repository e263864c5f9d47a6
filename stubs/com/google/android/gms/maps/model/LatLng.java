package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' point: latitude and longitude in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; Google Maps clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
