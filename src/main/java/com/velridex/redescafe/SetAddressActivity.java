/*
 * Lets the customer edit and save a delivery address and shows a readable address geocoded from
 * coordinates. It also hosts a side drawer with cart, settings, orders and sign-out, and an avatar
 * that is replaced by uploading a picked image. State is shared through customer row 1 in
 * CustomerDbHelper and through preferences: latlong holds coordinates as strings, Acc the avatar
 * path and CartItems the cart JSON. onCreate wires views and starts an email check. onResume
 * refreshes the cart badge and registers a location listener, which onPause removes.
 */
package com.velridex.redescafe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.api.ApiService;
import app.cafe.AddressEditErrorListener;
import app.cafe.AddressErrorListener;
import app.cafe.AddressListTypeToken;
import app.cafe.DeleteAccountAddressCallback;
import app.cafe.SetAddressRequest;
import app.cafe.SetAddressResponseListener;
import app.cafe.UploadImageRequest;
import app.cafe.UploadImageResponseListener;
import app.db.CustomerDbHelper;
import app.model.ApiResponse;
import app.util.AppUtils;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetAddressActivity extends AppCompatActivity{
    public Context context;
    public TextView addressText;
    public Button confirmButton;
    public ImageView navHeaderImage,confirmImage,sideMenuButton;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public LocationManager locationManager;
    /**
     * Rebuilt on every onResume and removed in onPause, so location updates arrive only while the
     * screen is in front.
     */
    public LocationListener locationListener;
    public Geocoder geocoder;
    /**
     * Holds the last geocoder result and is shared by onCreate and the location listener. When a
     * lookup throws, it stays null or keeps its previous value.
     */
    public List<Address> addresses;

    public CustomerDbHelper dbHelper;
    public EditText addressEdit;
    /**
     * Set from the picked image before the upload request is built with this activity.
     */
    public Bitmap avatarBitmap;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the header-image click passes to startActivityForResult. A
        // cancelled pick or a missing intent leaves both the avatar and the server untouched.
        if (requestCode== 1 && resultCode == RESULT_OK && data!=null){

            Uri selectedImage =data.getData();


            avatarBitmap=AppUtils.loadBitmap(getContentResolver(),selectedImage);
            navHeaderImage.setImageBitmap(avatarBitmap);
            //uploading the image to webHost
            String changeImageUrl = "https://www.service.example/WebService.asmx/" + "uploadCustImage";
            RequestQueue queue = Volley.newRequestQueue(context);
            UploadImageRequest uploadImageRequest = new UploadImageRequest(this
                    , Request.Method.POST, changeImageUrl, new UploadImageResponseListener(this), new AddressErrorListener(this));
            // The timeout is 30 seconds with one retry. Volley's backoff with multiplier 1.0
            // raises the retry's timeout to 60 seconds.
            uploadImageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            queue.add(uploadImageRequest);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // An f1 value of 1 sends the user straight to the login screen. finish() does not end
        // onCreate, so the setup below still runs for this instance.
        int showLogin =getIntent().getIntExtra("f1",-1);
        if(showLogin==1){
            Intent intent_ayam = new Intent(SetAddressActivity.this, LoginActivity.class);
            startActivity(intent_ayam);
            finish();
        }
        context =this;
        // Every profile value on this screen comes from row 1 of CustomerDbHelper, the only row
        // this screen reads or rewrites.
        dbHelper =new CustomerDbHelper(context);
        //checking if Email is still valid (Registered)
        AppUtils.getRetrofit().create(ApiService.class)
                .isEmailRegistered(dbHelper.getCustomerById(1).email)
                .enqueue(new DeleteAccountAddressCallback(this));

        ScrollView svAy = (ScrollView)findViewById(R.id.sva);
        addressText = (TextView)findViewById(R.id.tvAddress);
        addressEdit = (EditText)findViewById(R.id.etSetAddress);
        confirmButton = (Button)findViewById(R.id.btnConfirmAddress);
        Button goToRestButton =(Button)findViewById(R.id.btnGoToRes);
        confirmImage =(ImageView)findViewById(R.id.ivConfAddress);
        ImageView searchForRestImage =(ImageView)findViewById(R.id.ivSearchForRest);
        ImageView openMapImage =(ImageView)findViewById(R.id.ivOpenMap);
        sideMenuButton = (ImageView)findViewById(R.id.ivSideMenuAddressSet);
        // The saved address is filled in before the watcher is attached, so this does not trigger
        // afterTextChanged. The emptiness check further down sets confirmImage for the initial
        // text instead.
        addressEdit.setText(dbHelper.getCustomerById(1).address);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, including clearing the field, brings back confirmButton. confirmImage
                // shows only while the text is non-empty.
                confirmButton.setVisibility(View.VISIBLE);
                if(addressEdit.getText().length()==0){
                    confirmImage.setVisibility(View.INVISIBLE);
                }else{
                    confirmImage.setVisibility(View.VISIBLE);
                }
            }
        });



        if(!addressEdit.getText().toString().equals("")){
            confirmImage.setVisibility(View.VISIBLE);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        drawerLayout=(DrawerLayout)findViewById(R.id.dladdressSet);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.open,
                R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle with the drawer's current open or closed state.
        drawerToggle.syncState();

        //sideMenu//
        navigationView = (NavigationView)findViewById(R.id.nvAddressSet);
        navHeaderImage = (ImageView)navigationView.getHeaderView(0).findViewById(R.id.ivNavHeader);

        // Coordinates are stored as strings and default to "0", so (0, 0) means no position has
        // been saved. Parsing to float keeps only about seven significant digits.
        SharedPreferences prefs =getSharedPreferences("latlong",MODE_PRIVATE);
        float lat=Float.parseFloat(prefs.getString("lat","0"));
        float longi=Float.parseFloat(prefs.getString("long","0"));
        geocoder = new Geocoder(this, Locale.getDefault());
        // With a saved position and both GPS and network providers off, the address is geocoded
        // here once. When either provider is on, filling addressText is left to the listener
        // registered in onResume.
        if(lat!=0||longi!=0){
            boolean enabled = false;
             locationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
            enabled =locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)||locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(!enabled){
                try {
                    // An IOException leaves addresses as it was, so the address text stays unset.
                    addresses = geocoder.getFromLocation(lat, longi, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && !addresses.isEmpty()) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    // String.format prints a missing locality or admin area as "null".
                    addressText.setText(String.format("%s, %s, %s",address,city,state));
                }
            }

        }//requesting Address//
        SharedPreferences prefsAcc = getSharedPreferences("Acc",MODE_PRIVATE);
        // An empty imgurl yields the folder URL itself. Glide shows usrusr while loading and again
        // if the load fails.
        String url="http://www.service.example/CustAccountImages/"+prefsAcc.getString("imgurl","");
        com.bumptech.glide.Glide.with(this)
                .load(url)
                .placeholder(R.drawable.usrusr)
                .error(R.drawable.usrusr)
                .into(navHeaderImage);
        //setListeners
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.mycart:
                        Intent intent = new Intent(SetAddressActivity.this, CartActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.nav_settings:
                        Intent intent2 = new Intent(SetAddressActivity.this, SettingsActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.myorders:
                        Intent intent3 = new Intent(SetAddressActivity.this, MyOrdersActivity.class);
                        startActivity(intent3);
                        break;
                    case R.id.sign_out:
                        // close the drawer on the side it opens from
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        }

                        // The dialog is cancelable, so Back or an outside tap closes it without
                        // signing out.
                        AlertDialog.Builder myDialog = new AlertDialog.Builder(
                                context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

                        myDialog.setMessage(getResources().getString(R.string.signout_confirmation));
                        myDialog.setCancelable(true);
                        myDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ApiResponse customer = new ApiResponse();
                                // Only a logged-in profile is rewritten. Otherwise Yes just closes
                                // the dialog.
                                if (dbHelper.getCustomerById(1).loggedIn) {
                                    // keep the stored profile, only mark it as signed out
                                    customer.customerId = dbHelper.getCustomerById(1).customerId;
                                    customer.lastLoginDateTime = dbHelper.getCustomerById(1).lastLoginDateTime;
                                    customer.countryCode = dbHelper.getCustomerById(1).countryCode;
                                    customer.phone = dbHelper.getCustomerById(1).phone;
                                    customer.customerName = dbHelper.getCustomerById(1).customerName;
                                    customer.countryName = dbHelper.getCustomerById(1).countryName;
                                    customer.countryId = dbHelper.getCustomerById(1).countryId;
                                    customer.address = dbHelper.getCustomerById(1).address;
                                    customer.userName = dbHelper.getCustomerById(1).userName;
                                    customer.loggedIn = false;
                                    customer.email = dbHelper.getCustomerById(1).email;
                                    customer.userId = dbHelper.getCustomerById(1).userId;
                                    customer.fcmToken = dbHelper.getCustomerById(1).fcmToken;
                                    customer.addressId = dbHelper.getCustomerById(1).addressId;
                                    // Each copied field keeps its stored value and only loggedIn
                                    // changes. Fields not set on the new ApiResponse are written
                                    // with that object's defaults.
                                    dbHelper.updateCustomer(1, customer);
                                    Toast.makeText(context, getResources().getString(R.string.signed_out), Toast.LENGTH_LONG).show();
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops every activity of
                                    // the task, so Back from the login screen cannot return here.
                                    // The f1 extra of 1 goes to the login screen.
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    loginIntent.putExtra("f1", 1);
                                    startActivity(loginIntent);
                                    finish();
                                }
                                // Runs whether or not a sign-out happened, so Yes always closes
                                // the dialog.
                                dialogInterface.dismiss();
                            }
                        });
                        myDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        });
                        myDialog.create().show();
                        break;
                }
                // Returning true marks the item as handled for every menu entry, including ones no
                // case matches.
                return true;
            }
        });
        sideMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer opens from the left in left-to-right locales and from the right
                // otherwise, matching the side that sign-out closes.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        navHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // onActivityResult checks for request code 1 before it loads and uploads the
                // chosen image.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart menu item's action view serves as a badge showing how many items are in the
        // cart.
        TextView cartBadge = (TextView) navigationView.getMenu().findItem(R.id.mycart).getActionView();
        String cartJson = getSharedPreferences("CartItems", MODE_PRIVATE).getString("set", "[]");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type listType = new AddressListTypeToken(this).getType();
        // The JSON is parsed twice: if the first parse gives null, as for an empty stored string,
        // "[]" is parsed instead, so cartItems is an empty list rather than null. With three
        // stored entries the badge reads "3".
        ArrayList cartItems = (ArrayList) gson.fromJson(gson.fromJson(cartJson, listType) != null ? cartJson : "[]", listType);
        if (!cartItems.isEmpty()) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setGravity(Gravity.CENTER_VERTICAL);
            cartBadge.setText("" + cartItems.size());
        } else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
        // The listener is rebuilt on each resume because onPause removed the previous one.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                    // The lookup uses the saved coordinates, not the new fix. The fix itself is
                    // stored only when nothing was saved yet.
                    float lat = Float.parseFloat(prefs.getString("lat", "0"));
                    float longi = Float.parseFloat(prefs.getString("long", "0"));
                    addresses = geocoder.getFromLocation(lat, longi, 1);
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    addressText.setText(String.format("%s, %s, %s", address, city, state));
                    // Once this first fix is saved, later updates keep geocoding that same saved
                    // point rather than the latest position.
                    if (longi == 0 && lat == 0) {
                        prefs.edit().putString("lat", String.valueOf(location.getLatitude())).apply();
                        prefs.edit().putString("long", String.valueOf(location.getLongitude())).apply();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    // no address for the saved position, use the current one instead
                    e.printStackTrace();
                    // Reached when the saved point has no address and get(0) throws on the empty
                    // list. The text is cleared and the new fix is geocoded. That fix always
                    // replaces the saved coordinates, even when this lookup also finds nothing.
                    addressText.setText("");
                    SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    if (addresses != null && !addresses.isEmpty()) {
                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        addresses.get(0).getCountryName();
                        addresses.get(0).getPostalCode();
                        addressText.setText(String.format("%s, %s, %s", address, city, state));
                    }
                    prefs.edit().putString("lat", String.valueOf(location.getLatitude())).apply();
                    prefs.edit().putString("long", String.valueOf(location.getLongitude())).apply();
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                float lat = Float.parseFloat(prefs.getString("lat", "0"));
                // Losing the provider opens the system location settings only when no position has
                // been saved. With a saved point nothing happens.
                if (Float.parseFloat(prefs.getString("long", "0")) == 0 && lat == 0) {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Below API 23 this whole block is skipped, and no location updates are requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED. With neither fine nor coarse location held,
            // both are asked for under request code 10 and onResume stops, leaving registration to
            // onRequestPermissionsResult.
            if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                    && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.INTERNET"}, 10);
                return;
            }
            if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                    && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            // GPS needs the precise permission; with only the approximate one the network gives the position
            locationManager.requestLocationUpdates(checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 10000L, 0.0F, locationListener);
        }
    }

    public void setAddress(View view) {
        // The emptiness test uses the untrimmed text, so whitespace alone passes and an empty
        // string is stored after trimming.
        if (!addressEdit.getText().toString().equals("")) {
            String address = addressEdit.getText().toString().trim();
            // The address is bound as a parameter, and the local row is updated before the request
            // is queued. It stays changed whatever the server replies.
            dbHelper.getWritableDatabase()
                    .execSQL("update " + dbHelper.customerTable + " set address = ? where _ID = 1", new Object[]{address});
            String updateAddressUrl = "https://www.service.example/WebService.asmx/" + "updateAddress";
            RequestQueue queue = Volley.newRequestQueue(context);
            SetAddressRequest setAddressRequest = new SetAddressRequest(this, Request.Method.POST, updateAddressUrl,
                    new SetAddressResponseListener(this), new AddressEditErrorListener(this));
            setAddressRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            queue.add(setAddressRequest);
            // confirmImage is shown as soon as the request is queued, before any reply arrives.
            confirmImage.setVisibility(View.VISIBLE);
        } else {
            // An empty field keeps confirmButton visible and shows the required error on the
            // field.
            confirmButton.setVisibility(View.VISIBLE);
            addressEdit.setError(getResources().getString(R.string.required));
        }
    }

    public void goToMap(View view) {
        startActivity(new Intent(this, LocationPickerActivity.class));
    }

    public void goToRestsCafes(View view) {
        // Only a non-empty field is needed to move on. The text does not have to have been saved
        // with setAddress first.
        if (addressEdit.getText().length() != 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            addressEdit.setError(getResources().getString(R.string.required));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // none were asked for when the screen finished before it resumed
        if (locationListener != null)
            locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume creates locationListener before any of its early returns, and it always runs
        // before onPause, so a listener always exists here.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10, the one onResume uses, is handled.
        if (requestCode != 10) {
            return;
        }
        // Updates start only when the first result, fine location, was granted and fine or coarse
        // is held. They then use the GPS provider every 10 seconds with no minimum distance.
        if (grantResults.length == 0 || grantResults[0] != 0
                || (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 0.0F, locationListener);
    }
}
