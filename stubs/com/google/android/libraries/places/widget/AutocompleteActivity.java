// Stand-in for the Places SDK's autocomplete screen (not served; it needs Google's servers).
// One text field: its search action looks the text up with the device geocoder and returns the
// first match in the extras Autocomplete reads, or RESULT_ERROR with a status message.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    public EditText queryField;
    public Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        queryField = new EditText(this);
        queryField.setSingleLine(true);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setOnEditorActionListener((view, actionId, event) -> {
            // Takes only the geocoder's first match and finishes at once, whereas the SDK lists
            // suggestions as the user types.
            geocoder.getFromLocationName(view.getText().toString(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    if (addresses.isEmpty()) {
                        onError("No place found");
                        return;
                    }
                    Address address = addresses.get(0);
                    // The id is the match's latitude and longitude joined by a comma, not an SDK
                    // place ID.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("place_id", address.getLatitude() + "," + address.getLongitude())
                            .putExtra("place_name", address.getFeatureName())
                            .putExtra("place_address", address.getAddressLine(0))
                            .putExtra("lat", address.getLatitude())
                            .putExtra("lng", address.getLongitude()));
                    finish();
                }

                @Override
                public void onError(String message) {
                    setResult(RESULT_ERROR, new Intent().putExtra("status_message", message));
                    finish();
                }
            });
            return true;
        });
        setContentView(queryField);
    }
}
