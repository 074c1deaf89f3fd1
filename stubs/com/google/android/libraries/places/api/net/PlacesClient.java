// Stand-in for the Places SDK's client (not served; it needs Google's servers).
// The places near the device are the device geocoder's addresses at its last known location,
// equally likely.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        // Answers from the device's last known location and geocoder instead of Google's servers:
        // up to five addresses, each with likelihood 1/n, so four addresses get 0.25 each, and no
        // location gives an empty list.
        return LocationServices.getFusedLocationProviderClient(context)
                .getLastLocation().continueWith(new Continuation<Location, FindCurrentPlaceResponse>() {
                    @Override
                    public FindCurrentPlaceResponse then(Task<Location> task) throws Exception {
                        List<PlaceLikelihood> likelihoods = new ArrayList<>();
                        Location location = task.getResult();
                        if (location == null) return new FindCurrentPlaceResponse(likelihoods);
                        List<Address> addresses = new Geocoder(context)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                        for (Address address : addresses) {
                            likelihoods.add(new PlaceLikelihood(new Place(null, address.getFeatureName(),
                                    address.getAddressLine(0),
                                    new LatLng(address.getLatitude(), address.getLongitude())),
                                    1.0 / addresses.size()));
                        }
                        return new FindCurrentPlaceResponse(likelihoods);
                    }
                });
    }
}
