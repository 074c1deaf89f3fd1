/*
 * Lets the user choose a point on a Google map and save it as the strings "lat" and "long" in the
 * "latlong" preferences. onCreate reads the saved pair into defaultLocation, sets up the Places
 * client and requests the map. onMapReady centres the camera on that saved pair and then keeps
 * currentLocation equal to the camera target as the map moves. The search box geocodes the typed
 * text and marks the first match. The search menu item opens the Places autocomplete overlay,
 * whose result comes back through onActivityResult. The pick item writes currentLocation back to
 * the preferences and finishes. The geolocate item uses the last known device location when
 * permission is held, and otherwise drops a marker at defaultLocation and asks for permission.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import app.cafe.CurrentLocationCallback;

import java.util.Arrays;
import java.util.List;

public class LocationPickerActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnCameraMoveListener {

    public static final int NO_REQUEST = 0;
    /**
     * Matched against requestCode in onActivityResult. The permission request also uses 1, but it
     * is answered through onRequestPermissionsResult instead.
     */
    public int autocompleteRequestCode = 1;

    /**
     * Null until the map is ready. After that it is moved by camera motion and by geocoded search
     * results, and it is the value saved when the user picks.
     */
    public LatLng currentLocation = null;
    public Location lastLocation = null;
    public MarkerOptions searchMarkerOptions;
    public SearchView searchView;
    /**
     * Set by requestLocationPermission and onRequestPermissionsResult, and read by the geolocate
     * action.
     */
    public boolean hasLocationPermission;

    public SharedPreferences preferences;

    public AutocompleteSupportFragment autocompleteFragment;

    /**
     * Holds the coordinates saved in preferences when onCreate ran, or 0,0 if none were saved. It
     * is used for the fallback marker.
     */
    public LatLng defaultLocation;

    /**
     * Null until onMapReady. Only the geolocate action checks for null before using it.
     */
    public GoogleMap map;



    public LocationManager locationManager;
    public PlacesClient placesClient;
    public FusedLocationProviderClient locationClient;

    public ListView placesListView;

    /**
     * placeNames, placeAddresses, placeLatLngs and markerTitles are parallel arrays that
     * itemClickListener indexes with the same list position, so they must have equal lengths.
     */
    public String[] placeNames;
    public String[] placeAddresses;
    public LatLng[] placeLatLngs;
    public String[] markerTitles;

    /**
     * Looks up to three matches for the text and passes them to showSearchResults, which uses only
     * the first. The Geocoder call blocks until the lookup finishes.
     */
    public static void geocodeAddress(LocationPickerActivity activity, String address) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(activity.getBaseContext());

        try {
            addresses = geocoder.getFromLocationName(address,
                    3); // Get upto 3 addresses.
            // An empty list passes this check. showSearchResults then throws on get(0), and the
            // catch below absorbs that, together with any geocoder failure, so the map stays
            // unchanged.
            if (addresses != null) {
                activity.showSearchResults(addresses);
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Runs once the map fragment has a map. It positions the camera on the saved coordinates,
     * installs the camera tracker, and only then asks for location permission.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Set only if something wrote currentLocation before the map arrived. The saved
        // coordinates below replace it either way.
        if (currentLocation != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLocation);
            markerOptions.title(getResources().getString(R.string.marker));
            // Add a marker to the map using the MarkerOptions object.
            map.addMarker(markerOptions);
        }
        // If nothing is saved, the default "0" centres the map at 0,0. A stored value that is not
        // numeric would make parseDouble throw.
        double lat = Double.parseDouble(preferences.getString("lat", "0"));
        double lng = Double.parseDouble(preferences.getString("long", "0"));
        currentLocation = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        // Read back from the camera so currentLocation matches what the map actually shows.
        currentLocation = map.getCameraPosition().target;

        // Fetch the map's UI settings, creating them on first use.
        map.getUiSettings().setZoomControlsEnabled(true);



        // Eases the camera to zoom 16 on the same point.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 16);
        map.animateCamera(cameraUpdate);


        // This anonymous listener, not the activity's own onCameraMove, is the one registered with
        // the map. It keeps currentLocation at the screen centre, so the pick action saves
        // wherever the user panned to.
        GoogleMap.OnCameraMoveListener cameraMoveListener = new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

                // Get LatLng of the camera target.
                currentLocation = map.getCameraPosition().target;


            }
        };
        map.setOnCameraMoveListener(cameraMoveListener);


        requestLocationPermission();

    }

    /**
     * Needs a non-null map and a non-empty list. It takes the first address, replaces every marker
     * on the map with one marker there, jumps the camera to it and animates the zoom to 15.
     */
    public void showSearchResults(List<Address> addresses) {
        Address addres = addresses.get(0);

        currentLocation = new LatLng(addres.getLatitude(), addres.getLongitude());
        searchMarkerOptions = new MarkerOptions();
        searchMarkerOptions.position(currentLocation);
        searchMarkerOptions.title("");
        // Clears every marker, including ones from autocomplete or geolocate, so only the new
        // search result remains.
        map.clear();
        map.addMarker(searchMarkerOptions);
        map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));


        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        map.animateCamera(zoom);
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
        // Reset first so that a denial, an unrelated request code, or a cancelled request with
        // empty arrays all leave the flag false.
        hasLocationPermission = false;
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

        // When permission is already held, the flag is set directly and no prompt is shown.
        // Otherwise the answer arrives later in onRequestPermissionsResult with code 1.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = true;
        } else {

            // Request permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only answers to the autocomplete overlay are handled here. A cancelled overlay, whose
        // result is neither OK nor RESULT_ERROR, is ignored.
        if (requestCode == autocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                try {

                    Place place = null;
                    // The place carries the fields listed when the intent was built, including
                    // LAT_LNG and ADDRESS, which the lines below read.
                    place = Autocomplete.getPlaceFromIntent(intent);
                    Log.i("LocationPickerActivity", "SamPlace: " + place.getName() + ", " + place.getId());
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16));

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(place.getLatLng());
                    markerOptions.title(place.getName() + " , " + place.getAddress());
                    // Markers accumulate here, because unlike the search path this one does not
                    // clear the map first.
                    map.addMarker(markerOptions);
                } catch (Exception e) {
                    // Any failure here, including one caused by a map that is not ready yet, ends
                    // as a long toast instead of a crash.
                    Toast.makeText(this, e.getMessage() + " XXX", Toast.LENGTH_LONG).show();
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                // The error status is only logged, and the map is left unchanged.
                Status status = Autocomplete.getStatusFromIntent(intent);
                Log.i("LocationPickerActivity", status.getStatusMessage());

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_picker);

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // If the fragment is missing, onMapReady never runs and map stays null.
        if (mapFragment != null) {
            // Request the map; onMapReady is called once the map exists.
            mapFragment.getMapAsync(this);
        }





        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llm);

        setSupportActionBar(toolbar);


        autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.place1);

        // This is the same preference file and key pair that onMapReady reads and the pick action
        // writes.
        preferences = getSharedPreferences("latlong", MODE_PRIVATE);
        double lat = Double.parseDouble(preferences.getString("lat", "0"));
        double lng = Double.parseDouble(preferences.getString("long", "0"));

        this.placesListView = (ListView) findViewById(R.id.listPlaces);
        defaultLocation = new LatLng(lat, lng);

        // The Maps API key string resource is also used to initialise Places.
        String apiKey = getString(R.string.google_maps_key);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), apiKey);
        // The client must be created after Places.initialize, which the line above guarantees.
        placesClient = Places.createClient(this);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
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
        menu.clear();
        getMenuInflater().inflate(R.menu.location_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search_location);
        item.setVisible(true);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_search_location).getActionView();
        // Connects the search view to the searchable configuration declared for this activity.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the SearchView's default submit handling in place.
                geocodeAddress(LocationPickerActivity.this, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // A geocoding lookup runs on every text change, so each keystroke blocks while the
                // geocoder answers.
                geocodeAddress(LocationPickerActivity.this, query);

                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // Does nothing until the map callback has set currentLocation. The two values are
        // written in separate edits under the keys that onCreate and the map callback read back.
        if (id == R.id.action_pick && currentLocation != null) {
            preferences.edit()
                    .putString("lat", "" + currentLocation.latitude)
                    .apply();
            preferences.edit()
                    .putString("long", "" + currentLocation.longitude)
                    .apply();
            Toast.makeText(LocationPickerActivity.this, getResources().getString(R.string.confirmed_location), Toast.LENGTH_SHORT).show();

            finish();

            return true;
        } else if (id == R.id.action_search_location) {



            // These calls configure the autocomplete fragment in the layout. The overlay launched
            // below has its own field list, and its result comes through onActivityResult, not
            // this listener.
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

            // ADDRESS is included so that onActivityResult can use it in the marker title.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(this);

            // This filter applies to the fragment only, not to the overlay intent that was already
            // built.
            autocompleteFragment.setTypeFilter(TypeFilter.ADDRESS);
            startActivityForResult(intent, autocompleteRequestCode);

            return true;
        } else if (id == R.id.action_geolocate) {


            // Without a map the action does nothing but still reports the item as handled.
            if (map != null) {
                try {
                    if (hasLocationPermission) {
                        if (hasLocationPermission) {
                            // The last known location is delivered to CurrentLocationCallback,
                            // tied to this activity's lifecycle.
                            locationClient.getLastLocation().addOnCompleteListener(this, new CurrentLocationCallback(this));
                        }
                    } else {
                        // The user has not granted permission.
                        Log.i("LocationPickerActivity", "The user did not grant location permission.");

                        // Add a default marker, because the device location is not available.
                        MarkerOptions markerOptions = new MarkerOptions();
                        // The fallback marker sits on the saved coordinates, not on any device
                        // position.
                        markerOptions.title(getString(R.string.default_info_title));
                        markerOptions.position(defaultLocation);
                        markerOptions.snippet(getString(R.string.default_info_snippet));
                        map.addMarker(markerOptions);


                        // Prompt the user for permission.
                        requestLocationPermission();

                    }
                } catch (SecurityException e) {
                    Log.e("Exception: %s", e.getMessage());
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }





    /**
     * Marks the place at the clicked list position, adding its address to the snippet on a second
     * line when one is present. Markers are added without clearing earlier ones.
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

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(markerTitles[position]);
            markerOptions.position(markerLatLng);
            markerOptions.snippet(markerSnippet);

            map.addMarker(markerOptions);

            // Position the map's camera at the location of the marker.
            map.moveCamera(CameraUpdateFactory.newLatLng(markerLatLng));
        }
    };

    /**
     * This is the activity's own callback. It guards against the map being null before onMapReady.
     */
    @Override
    public void onCameraMove() {
        // Get LatLng of the camera target.
        if (map != null)
            currentLocation = map.getCameraPosition().target;
    }
}
