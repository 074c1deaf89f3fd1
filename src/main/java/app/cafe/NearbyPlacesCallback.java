/*
 * Fills the location picker's place list from a current-place lookup. It caps the results at five
 * and writes each place's name, address, attributions and coordinates into four parallel arrays on
 * the activity at the same index. It then shows the names in the list view through a simple
 * adapter and attaches the activity's click listener. On failure it only logs the status message
 * of an ApiException.
 */
package app.cafe;

import android.os.Build;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.velridex.redescafe.LocationPickerActivity;

public class NearbyPlacesCallback implements OnCompleteListener<FindCurrentPlaceResponse> {


    public final LocationPickerActivity activity;

    public NearbyPlacesCallback(LocationPickerActivity activity){

        this.activity = activity;
    }

    @Override
    public void onComplete(Task<FindCurrentPlaceResponse> task) {

        if (task.isSuccessful()) {

            // Show at most five of the likely places.
            int count;
            FindCurrentPlaceResponse response = task.getResult();
            if (response != null) {
                // count is the smaller of the result size and five, so 8 likelihoods give 5 and 3
                // give 3; a null response gives 0, which means empty arrays and an empty list.
                if (response.getPlaceLikelihoods().size() < 5) {
                    count = response.getPlaceLikelihoods().size();
                } else {
                    count = 5;
                }

            } else {
                count = 0;
            }

            // The arrays are replaced on every successful call, so earlier results are dropped
            // rather than merged.
            activity.markerTitles = new String[count];
            activity.placeNames = new String[count];
            activity.placeAddresses = new String[count];
            activity.placeLatLngs = new LatLng[count];

            if (response != null) {
                int i = 0;
                for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods())
                {

                    // Build a list of likely places to show the user.
                    Place place = placeLikelihood.getPlace();
                    activity.markerTitles[i] = (place.getName());

                    // Index i of placeNames holds the place's address text.
                    activity.placeNames[i] = (place.getAddress());

                    // String.join needs API level 26; on older devices the placeAddresses entries
                    // stay null, as they also do when a place has no attributions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        activity.placeAddresses[i] = (place.getAttributions() == null) ? null
                                : String.join(" ", place.getAttributions());
                    }

                    activity.placeLatLngs[i] = place.getLatLng();

                    String currPlace = activity.placeLatLngs[i] == null ? "" : activity.placeLatLngs[i].toString();

                    Log.i("LocationPickerActivity", "Place " + place.getName() + " has likelihood: " + placeLikelihood.getLikelihood() + " at " + currPlace);

                    i++;
                    // The loop stops once i reaches count, so with 8 likelihoods it fills indexes
                    // 0 to 4 and never writes past the arrays.
                    if (i > (count - 1)) {
                        break;
                    }

                }
            }
            // The adapter shows only markerTitles; the other arrays are kept on the activity
            // alongside it at matching indexes.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.markerTitles);

            activity.placesListView.setAdapter(adapter);
             activity.placesListView.setOnItemClickListener(activity.itemClickListener);
        } else {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Log.e("LocationPickerActivity", "Place not found: " + apiException.getStatusMessage());
            }
        }
    }
}
