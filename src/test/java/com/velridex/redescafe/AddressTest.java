/*
 * Robolectric tests for SetAddressActivity and LocationPickerActivity. They cover saving the
 * address locally and on the server, which location provider is used under each permission, and
 * the lat and long strings kept in the "latlong" preferences. They also cover picking a place on
 * the map by search result, autocomplete overlay, device location or nearby list. setUp signs in
 * one account, so every screen starts with a customer whose address is prefilled, and picker()
 * waits for the map before any marker or camera is checked.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.cafe.NearbyPlacesCallback;
import app.db.CustomerDbHelper;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    OrderServer.Store server;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
    }

    @Test
    public void addressIsSavedLocallyAndOnTheServer() {
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        // The prefilled text comes from the account set up by Net.signedIn.
        assertEquals("Rainbow Street 12, Amman", screen.addressEdit.getText().toString());
        // Surrounding spaces are trimmed before saving; the local row is written at once, while
        // the server copy is checked only after the success toast arrives.
        screen.addressEdit.setText(" Mecca Street 40, Amman ");
        screen.findViewById(R.id.btnConfirmAddress).performClick();
        assertEquals("Mecca Street 40, Amman", new CustomerDbHelper(screen).getCustomerById(1).address);
        Net.await(() -> screen.getString(R.string.address_set).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mecca Street 40, Amman", server.accounts.get(0).get("address"));
        screen.findViewById(R.id.btnGoToRes).performClick();
        assertNotNull(Net.started(screen, MainActivity.class));
    }

    @Test
    public void anEmptyAddressIsRequiredToSaveOrToFindCafes() {
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        screen.addressEdit.setText("");
        screen.findViewById(R.id.btnConfirmAddress).performClick();
        // An empty address gets the required error on save, and the find-cafes button then starts
        // no MainActivity.
        assertEquals(screen.getString(R.string.required), screen.addressEdit.getError().toString());
        screen.findViewById(R.id.btnGoToRes).performClick();
        assertNull(Net.started(screen, MainActivity.class));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /**
     * commit() writes synchronously, so the values are in place before the screen under test is
     * created and reads them.
     */
    private static void savePosition(String lat, String lng) {
        RuntimeEnvironment.getApplication().getSharedPreferences("latlong", 0).edit().putString("lat", lat).putString("long", lng).commit();
    }

    @Test
    public void locationUpdatesFollowTheGrantedPermissionAndKeepTheCurrentPosition() {
        // Only coarse permission is granted, so the screen's listener must be registered with the
        // network provider and never with GPS.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        savePosition("31.95", "35.91");
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        assertTrue(Shadows.shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(List.of(screen.locationListener), Shadows.shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.05);
        here.setLongitude(31.23);
        // A location update overwrites the saved latitude with the new reading.
        screen.locationListener.onLocationChanged(here);
        assertEquals("30.05", screen.getSharedPreferences("latlong", 0).getString("lat", ""));
    }

    @Test
    public void aSavedPositionWithNoAddressOrAnEarlyFinishDoesNotStopTheScreen() {
        // With location off and a saved position that resolves to no address, the address text
        // stays empty and the screen still starts.
        Shadows.shadowOf(locationManager()).setLocationEnabled(false);
        savePosition("-33.87", "151.21");
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        assertEquals("", screen.addressText.getText().toString());
        savePosition("0", "0");
        // A second screen is created and destroyed straight away with the "f1" extra and a 0,0
        // position; the test passes as long as nothing throws.
        Robolectric.buildActivity(SetAddressActivity.class, new Intent().putExtra("f1", 1)).create().destroy();
    }

    @Test
    public void pickingBeforeTheMapIsReadyKeepsTheSavedPosition() {
        savePosition("31.95", "35.91");
        LocationPickerActivity screen = Robolectric.buildActivity(LocationPickerActivity.class).create().get();
        // Before the map exists, picking must leave the saved position unchanged.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_pick));
        assertEquals("31.95", screen.getSharedPreferences("latlong", 0).getString("lat", ""));
    }

    private static LocationPickerActivity picker() {
        LocationPickerActivity screen = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        // The map loads asynchronously, so every picker test waits for it first.
        Net.await(() -> screen.map != null);
        return screen;
    }

    @Test
    public void aSearchedPlaceIsPickedAndSaved() {
        LocationPickerActivity screen = picker();
        Address found = new Address(Locale.ENGLISH);
        found.setLatitude(31.95);
        found.setLongitude(35.91);
        // One search result gives one marker and moves the camera onto it; picking then saves both
        // coordinates as strings and closes the screen.
        screen.showSearchResults(Collections.singletonList(found));
        assertEquals(1, screen.map.getMarkers().size());
        assertEquals(new LatLng(31.95, 35.91), screen.map.getCameraPosition().target);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_pick));
        assertEquals("31.95", screen.getSharedPreferences("latlong", 0).getString("lat", ""));
        assertEquals("35.91", screen.getSharedPreferences("latlong", 0).getString("long", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSearchItemOpensTheOverlayAndAFoundPlaceIsMarked() {
        LocationPickerActivity screen = picker();
        LatLng before = screen.map.getCameraPosition().target;
        // Clicks the toolbar's search action, which starts the autocomplete overlay for a result.
        Net.find(screen.findViewById(R.id.toolbar), androidx.appcompat.view.menu.ActionMenuItemView.class).performClick();
        Intent toOverlay = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        AutocompleteActivity unknown = Robolectric.buildActivity(AutocompleteActivity.class, toOverlay).setup().get();
        unknown.queryField.setText("Nowhere");
        unknown.queryField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no geocoder match ends the overlay with RESULT_ERROR; fed back to the
        // picker, it adds no marker and leaves the camera where it was.
        assertEquals(AutocompleteActivity.RESULT_ERROR, Shadows.shadowOf(unknown).getResultCode());
        Shadows.shadowOf(screen).receiveResult(toOverlay, AutocompleteActivity.RESULT_ERROR, Shadows.shadowOf(unknown).getResultIntent());
        assertTrue(screen.map.getMarkers().isEmpty());
        assertEquals(before, screen.map.getCameraPosition().target);

        AutocompleteActivity overlay = Robolectric.buildActivity(AutocompleteActivity.class, toOverlay).setup().get();
        Address citadel = new Address(Locale.ENGLISH);
        citadel.setFeatureName("Citadel");
        citadel.setAddressLine(0, "Jabal al-Qal'a, Amman");
        citadel.setLatitude(31.954);
        citadel.setLongitude(35.934);
        // The shadow geocoder returns this one address for the query; the marker title joins the
        // feature name and the first address line with " , ".
        Shadows.shadowOf(overlay.geocoder).setFromLocation(Collections.singletonList(citadel));
        overlay.queryField.setText("Citadel");
        overlay.queryField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shadows.shadowOf(screen).receiveResult(toOverlay, Shadows.shadowOf(overlay).getResultCode(), Shadows.shadowOf(overlay).getResultIntent());
        assertEquals(new LatLng(31.954, 35.934), screen.map.getCameraPosition().target);
        assertEquals("Citadel , Jabal al-Qal'a, Amman", screen.map.getMarkers().get(0).getTitle());
    }

    @Test
    public void geolocateCentresOnTheDeviceLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.05);
        here.setLongitude(31.23);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Fine permission plus a last known GPS fix gives geolocate a position to centre on.
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        LocationPickerActivity screen = picker();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_geolocate));
        // The places list being filled is used as the sign that geolocate has finished, before the
        // camera, zoom 17 and saved latitude are checked.
        Net.await(() -> screen.placesListView.getAdapter() != null);
        assertEquals(new LatLng(30.05, 31.23), screen.map.getCameraPosition().target);
        assertEquals(17f, screen.map.getCameraPosition().zoom, 0);
        assertEquals("30.05", screen.getSharedPreferences("latlong", 0).getString("lat", ""));
    }

    @Test
    public void nearbyPlacesListAtMostFiveAndATappedOneIsMarked() {
        LocationPickerActivity screen = picker();
        List<PlaceLikelihood> likely = new ArrayList<>();
        // Seven candidates with equal likelihood 1/7 at latitudes 31 + i/10.0, i.e. 31.0 to 31.6;
        // only five may be listed.
        for (int i = 0; i < 7; i++) {
            likely.add(new PlaceLikelihood(new Place("p" + i, "Place " + i, "Street " + i, new LatLng(31 + i / 10.0, 35)), 1 / 7.0));
        }
        // The callback is called directly with an already finished task, so no Places request is
        // made.
        new NearbyPlacesCallback(screen).onComplete(Tasks.forResult(new FindCurrentPlaceResponse(likely)));
        assertEquals(5, screen.placesListView.getAdapter().getCount());
        // Tapping position 2 marks "Place 2" with snippet "Street 2" and moves the camera to 31 +
        // 2/10.0 = 31.2, 35.
        screen.placesListView.performItemClick(null, 2, 2);
        MarkerOptions marker = screen.map.getMarkers().get(0);
        assertEquals("Place 2", marker.getTitle());
        assertEquals("Street 2", marker.getSnippet());
        assertEquals(new LatLng(31.2, 35), screen.map.getCameraPosition().target);
    }

    @Test
    public void geolocateWithoutPermissionMarksTheSavedLocation() {
        LocationPickerActivity screen = picker();
        // No location permission is granted in this test, so geolocate marks the saved location
        // with the default title instead.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_geolocate));
        assertEquals(screen.getString(R.string.default_info_title), screen.map.getMarkers().get(0).getTitle());
    }
}
