package com.google.android.gms.maps;

/** Stand-in for Google Maps' callback of MapView.getMapAsync. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
