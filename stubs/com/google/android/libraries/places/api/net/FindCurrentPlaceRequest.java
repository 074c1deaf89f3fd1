// Stand-in for the Places SDK's FindCurrentPlaceRequest (not served; it needs Google's servers).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FindCurrentPlaceRequest {
    private FindCurrentPlaceRequest() {
    }

    public static Builder builder(List<Place.Field> fields) {
        // The fields are ignored here, while the Places SDK returns only the requested fields.
        return new Builder();
    }

    public static final class Builder {
        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest();
        }
    }
}
