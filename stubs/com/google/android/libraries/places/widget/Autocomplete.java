// Stand-in for the Places SDK's Autocomplete (not served; it needs Google's servers).
// The place or status travels in the result intent's extras.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                intent.getStringExtra("place_address"),
                new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra("status_code", 13), intent.getStringExtra("status_message"));
    }

    public static class IntentBuilder {
        /**
         * Mode and fields are ignored, so build always opens the same plain search screen rather
         * than the SDK's overlay or fullscreen autocomplete.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
