// Stand-in for the Places SDK's FindCurrentPlaceRequest (not served; it needs Google's servers).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FindCurrentPlaceRequest {
    public final List<Place.Field> fields;

    private FindCurrentPlaceRequest(List<Place.Field> fields) {
        this.fields = fields;
    }

    public static Builder builder(List<Place.Field> fields) {
        return new Builder(fields);
    }

    public static final class Builder {
        private final List<Place.Field> fields;

        Builder(List<Place.Field> fields) {
            this.fields = fields;
        }

        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest(fields);
        }
    }
}
