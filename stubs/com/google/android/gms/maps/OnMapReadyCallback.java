// Stand-in for the Maps SDK's OnMapReadyCallback (Google Play services maps cannot run on these machines).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
