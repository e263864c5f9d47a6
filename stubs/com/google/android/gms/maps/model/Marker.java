/*
 * Only stores position, title and icon; in Google Maps, changing them redraws the marker.
 */
package com.google.android.gms.maps.model;

/** Stand-in for a marker on Google's map (see GoogleMap.addMarker). */
public class Marker {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
