/*
 * Runs when the device location lookup for the location picker screen finishes. On success it
 * centers the map on that position at zoom 17 and saves latitude and longitude as strings in the
 * activity's preferences; on failure it centers on the activity's default location. In both cases
 * it then asks the Places client for nearby places and hands the result to NearbyPlacesCallback,
 * but only when fine location permission is granted.
 */
package app.cafe;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.velridex.redescafe.LocationPickerActivity;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;

import java.util.Arrays;

public class CurrentLocationCallback implements OnCompleteListener<Location> {

    public final LocationPickerActivity activity;

    public CurrentLocationCallback(LocationPickerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(Task<Location> task) {

        //check to make sure the task is completed successfully.

        if (task.isSuccessful()) {

            // Set the map's camera position to the current location of the device.
            try {
                // A successful task can still yield a null location, which makes the next calls
                // throw NullPointerException and sends control to the catch below.
                activity.lastLocation = task.getResult();

                Log.d("LocationPickerActivity", "Latitude: " + activity.lastLocation.getLatitude());
                Log.d("LocationPickerActivity", "Longitude: " + activity.lastLocation.getLongitude());

                activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude()), 17.0F));
                // The two values are saved with separate editors, so each apply is its own write,
                // and both are stored as decimal text, not as numbers.
                activity.preferences.edit().putString("lat", String.valueOf(activity.lastLocation.getLatitude())).apply();
                activity.preferences.edit().putString("long", String.valueOf(activity.lastLocation.getLongitude())).apply();

            } catch (NullPointerException NE) {
                NE.printStackTrace();
                // With no location, it asks for permission again and, if neither the GPS nor the
                // network provider is enabled, opens the system location settings so the user can
                // turn one on.
                activity.requestLocationPermission();

                activity.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

                boolean enabled = activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || activity.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!enabled) {
                    Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(gpsOptionsIntent);
                }
            }


        } else {

            Log.d("LocationPickerActivity", "Current location is null. Using defaults.");
            Log.e("LocationPickerActivity", "Exception: %s", task.getException());
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.defaultLocation, 17.0F));

        }

        // Look up the places near the device once the fine location permission is granted.
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(Arrays.asList(new Place.Field[]{Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG})).build();
        // 0 is PackageManager.PERMISSION_GRANTED; without fine location the nearby-places lookup
        // is skipped and the place list is left as it was.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            activity.placesClient.findCurrentPlace(request).addOnCompleteListener(activity, new NearbyPlacesCallback(activity));
        }
    }
}
