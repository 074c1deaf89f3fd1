package com.velridex.redescafe;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import d.b.c.k_2;

import e.c.b.b.h.g.uh;
import e.c.b.b.h.i.o_2;
import e.c.b.b.j.b_2;
import e.c.b.b.j.d_2;
import e.c.b.b.j.f_2;
import e.c.b.b.j.h.c_2;
import e.c.b.b.j.j_2;

import app.cafe.CurrentLocationCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Map screen for choosing a location. The camera target is kept in currentLocation. The pick
 * action stores it as strings under "lat" and "long" in the "latlong" preferences.
 */
public class LocationPickerActivity extends k_2 implements d_2, b_2.a {

    public static final int NO_REQUEST = 0;
    /**
     * Results from the autocomplete activity are matched by this code. The location permission
     * request also uses 1, but its result comes through a different callback.
     */
    public int autocompleteRequestCode = 1;

    public LatLng currentLocation = null;
    public Location lastLocation = null;
    public c_2 searchMarkerOptions;
    public SearchView searchView;
    public boolean hasLocationPermission;

    public SharedPreferences preferences;

    public AutocompleteSupportFragment autocompleteFragment;

    public LatLng defaultLocation;

    public b_2 map;



    public LocationManager locationManager;
    public PlacesClient placesClient;
    public e.c.b.b.i.a locationClient;

    public ListView placesListView;

    public String[] placeNames;
    public String[] placeAddresses;
    public LatLng[] placeLatLngs;
    public String[] markerTitles;

    /**
     * Asks for at most 3 matches. Any exception is swallowed, so a failed lookup leaves the map as
     * it was. That includes an empty list, because showSearchResults reads index 0 inside this try
     * block.
     */
    public static void geocodeAddress(LocationPickerActivity activity, String address) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(activity.getBaseContext());

        try {
            addresses = geocoder.getFromLocationName(address,
                    3); // Get upto 3 addresses.
            if (addresses != null) {
                activity.showSearchResults(addresses);
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public void c(b_2 googleMap) {
        map = googleMap;

        if (currentLocation != null) {
            c_2 markerOptions = new c_2();
            markerOptions.x(currentLocation);
            markerOptions.d = getResources().getString(R.string.marker);
            // Add a marker to the map using the MarkerOptions object.
            map.a(markerOptions);
        }
        // Saved values are strings. A missing key falls back to "0", so a first run centres on
        // latitude 0, longitude 0. A stored value that is not a number makes parseDouble throw.
        double lat = Double.parseDouble(preferences.getString("lat", "0"));
        double lng = Double.parseDouble(preferences.getString("long", "0"));
        currentLocation = new LatLng(lat, lng);
        map.c(uh.f(currentLocation));
        currentLocation = map.b().c;

        // Fetch the map's UI settings, creating them on first use.
        f_2 uiSettings;
        try {
            if (map.b == null) {
                map.b = new f_2(map.a.a2());
            }
            uiSettings = map.b;
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }
        try {
            uiSettings.a.E6(true);
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }



        // Zoom 16 is applied after the recentre, so the jump above is not left at its default
        // zoom.
        e.c.b.b.j.a cameraUpdate = uh.g(currentLocation, 16);
        try {
            map.a.C4(cameraUpdate.a);
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }


        // Keeps currentLocation in step with panning, so the pick action saves the point the user
        // moved to, not the starting point.
        b_2.a cameraMoveListener = new b_2.a() {
            @Override
            public void g() {

                // Get LatLng of the camera target.
                currentLocation = map.b().c;


            }
        };
        try {
            map.a.m1(new e.c.b.b.j.k_2(cameraMoveListener));
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }


        // Asked only once the map exists, so the geolocate action finds the flag already set when
        // permission was granted earlier.
        requestLocationPermission();

    }

    /**
     * Requires a non-empty list and uses only the first address. Every marker is cleared first, so
     * earlier results and place markers disappear. Zoom is 15 here, one step wider than the 16
     * used elsewhere.
     */
    public void showSearchResults(List<Address> addresses) {
        Address addres = addresses.get(0);

        currentLocation = new LatLng(addres.getLatitude(), addres.getLongitude());
        searchMarkerOptions = new c_2();
        searchMarkerOptions.x(currentLocation);
        searchMarkerOptions.d = "";
        try {
            map.a.clear();
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }
        map.a(searchMarkerOptions);
        map.c(uh.f(currentLocation));


        e.c.b.b.f.b_2 zoom;
        try {
            zoom = uh.b0().b5(15);
            Objects.requireNonNull(zoom, "null reference");
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }
        try {
            map.a.C4(zoom);
        } catch (RemoteException ex) {
            throw new e.c.b.b.j.h.d_2(ex);
        }
    }

    /**
     * Handles the result of the request for location permissions.
     *
     * @param requestCode  The request code passed in ActivityCompat.requestPermissions().
     * @param permissions  The requested permissions.
     * @param grantResults The results for the permissions, which can be either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Reset first, so another request code, a cancelled request or a denial all leave the flag
        // false.
        hasLocationPermission = false;
        // 1 is the code passed with the permission request in requestLocationPermission.
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = true;
            }
        }


    }

    /**
     * Prompts the user for permission to use the device location.
     */
    public final void requestLocationPermission() {

        /*
         * request the permission.
         */
        hasLocationPermission = false;

        // When permission is already granted the flag is set at once. Otherwise it stays false
        // until onRequestPermissionsResult runs.
        if (d.i.c.a.a(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = true;
        } else {

            // Request permission.
            d.i.b.a.d(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == autocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                try {

                    Place place = null;
                    // Any exception while reading the place or placing it is shown as a toast
                    // instead of closing the screen.
                    place = Autocomplete.getPlaceFromIntent(intent);
                    Log.i("LocationPickerActivity", "SamPlace: " + place.getName() + ", " + place.getId());
                    // Moves the camera to the chosen place at zoom 16.
                    map.c(uh.g(place.getLatLng(), 16));

                    c_2 markerOptions = new c_2();
                    markerOptions.x(place.getLatLng());
                    markerOptions.d = place.getName() + " , " + place.getAddress();
                    map.a(markerOptions);
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage() + " XXX", Toast.LENGTH_LONG).show();
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                Status status = Autocomplete.getStatusFromIntent(intent);
                Log.i("LocationPickerActivity", status.e_4);

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_picker);

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().H(R.id.map);
        if (mapFragment != null) {
            // Request the map; the callback is queued until the map delegate exists.
            e.c.b.b.c.a.i("getMapAsync must be called on the main thread.");
            // If the map delegate exists, the callback is registered now. Otherwise this activity
            // is queued and gets the map once the delegate is created.
            SupportMapFragment.b_2 fragmentDelegate = mapFragment.c;
            e.c.b.b.f.c_2 lifecycleDelegate = fragmentDelegate.a;
            if (lifecycleDelegate != null) {
                SupportMapFragment.a mapDelegate = (SupportMapFragment.a) lifecycleDelegate;
                try {
                    mapDelegate.b.M4(new j_2(this));
                } catch (RemoteException ex) {
                    throw new e.c.b.b.j.h.d_2(ex);
                }
            } else {
                fragmentDelegate.h.add(this);
            }
        }





        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llm);

        setSupportActionBar(toolbar);


        autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().H(R.id.place1);

        // The same preferences the pick action writes. defaultLocation is where the fallback
        // marker goes when location permission is missing.
        preferences = getSharedPreferences("latlong", MODE_PRIVATE);
        double lat = Double.parseDouble(preferences.getString("lat", "0"));
        double lng = Double.parseDouble(preferences.getString("long", "0"));

        this.placesListView = (ListView) findViewById(R.id.listPlaces);
        defaultLocation = new LatLng(lat, lng);

        String apiKey = getString(R.string.google_maps_key);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), apiKey);
        placesClient = Places.createClient(this);

        e.c.b.b.e.l.a.g_2<o_2> locationApi = e.c.b.b.i.c_2.a;

        locationClient = new e.c.b.b.i.a(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        // Create a new Places client instance
        Places.createClient(this);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared before inflating, so a repeated call does not duplicate the menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.location_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search_location);
        item.setVisible(true);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_search_location).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.l_2() {
            @Override
            public boolean a(String query) {
                geocodeAddress(LocationPickerActivity.this, query);
                return false;
            }

            @Override
            public boolean b(String query) {
                geocodeAddress(LocationPickerActivity.this, query);

                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // currentLocation must be non-null here, which holds once the map callback has run. The
        // two values are written in separate edits under the keys that onCreate and the map
        // callback read back.
        if (id == R.id.action_pick) {
            preferences.edit()
                    .putString("lat", "" + currentLocation.c)
                    .apply();
            preferences.edit()
                    .putString("long", "" + currentLocation.d)
                    .apply();
            Toast.makeText(LocationPickerActivity.this, getResources().getString(R.string.confirmed_location), Toast.LENGTH_SHORT).show();

            finish();

            return true;
        } else if (id == R.id.action_search_location) {



            // The overlay is started for a result, which comes back in onActivityResult under
            // autocompleteRequestCode.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));

            // Set up a PlaceSelectionListener to handle the response.
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    Log.i("LocationPickerActivity", "Place: " + place.getName() + ", " + place.getId());
                }

                @Override
                public void onError(Status status) {
                    Log.i("LocationPickerActivity", "An error occurred: " + status);
                }
            });

            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(this);

            autocompleteFragment.setTypeFilter(TypeFilter.ADDRESS);
            startActivityForResult(intent, autocompleteRequestCode);

            return true;
        } else if (id == R.id.action_geolocate) {


            // Does nothing until the map is ready. With permission, the device location is handled
            // by CurrentLocationCallback. Without it, a default marker goes at the saved location
            // and permission is requested again.
            if (map != null) {
                try {
                    if (hasLocationPermission) {
                        if (hasLocationPermission) {
                            locationClient.d().b(this, new CurrentLocationCallback(this));
                        }
                    } else {
                        // The user has not granted permission.
                        Log.i("LocationPickerActivity", "The user did not grant location permission.");

                        // Add a default marker, because the device location is not available.
                        c_2 markerOptions = new c_2();
                        markerOptions.d = getString(R.string.default_info_title);
                        markerOptions.x(defaultLocation);
                        markerOptions.e_4 = getString(R.string.default_info_snippet);
                        map.a(markerOptions);


                        // Prompt the user for permission.
                        requestLocationPermission();

                    }
                } catch (SecurityException e) {
                    // Covers permission being withdrawn between the flag check and the location
                    // call.
                    Log.e("Exception: %s", e.getMessage());
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }





    /**
     * placeLatLngs, placeNames, placeAddresses and markerTitles are parallel arrays indexed by
     * list position, so they must have the same length. The address line is appended to the
     * snippet only when it is non-null.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            LatLng markerLatLng = placeLatLngs[position];
            String markerSnippet = placeNames[position];

            if (placeAddresses[position] != null) {
                markerSnippet = markerSnippet + "\n" + placeAddresses[position];
            }

            // Add a marker for the selected place, with an info window
            // showing information about that place.

            c_2 markerOptions = new c_2();
            markerOptions.d = markerTitles[position];
            markerOptions.x(markerLatLng);
            markerOptions.e_4 = markerSnippet;

            map.a(markerOptions);

            // Position the map's camera at the location of the marker.
            map.c(uh.f(markerLatLng));
        }
    };

    /**
     * Same camera update as the listener registered in the map callback. It skips while no map has
     * been received.
     */
    @Override
    public void g() {
        // Get LatLng of the camera target.
        if (map != null)
            currentLocation = map.b().c;
    }
}
