// Stand-in for the Maps SDK's CameraUpdate (Google Play services maps cannot run on these machines).
// A null target or a NaN zoom leaves that part of the camera as it is.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
