// Stand-in for the Places SDK (not served; it needs Google's servers).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        // Works even before initialize here, while the Places SDK throws IllegalStateException in
        // that case.
        return new PlacesClient(context);
    }
}
