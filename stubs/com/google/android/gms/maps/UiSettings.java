// Stand-in for the Maps SDK's UiSettings (Google Play services maps cannot run on these machines).
// The map draws nothing, so there are no controls to show.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Ignored in this stub; the Maps SDK shows or hides the zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
