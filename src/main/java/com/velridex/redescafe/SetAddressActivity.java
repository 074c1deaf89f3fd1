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

import androidx.appcompat.app.AlertController;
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
import app.model.Customer;
import app.util.AppUtils;

import d.b.c.b_2;
import d.b.c.j_2;
import d.b.c.k_2;
import d.u.m_2;

import e.a.b.f_2;
import e.a.b.p_2;
import e.b.a.g_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetAddressActivity extends k_2{
    public Context context;
    public TextView addressText;
    public Button confirmButton;
    public ImageView navHeaderImage,confirmImage,sideMenuButton;
    public DrawerLayout drawerLayout;
    public b_2 drawerToggle;
    public NavigationView navigationView;
    public LocationManager locationManager;
    public LocationListener locationListener;
    public Geocoder geocoder;
    public List<Address> addresses;

    public CustomerDbHelper dbHelper;
    public EditText addressEdit;
    public Bitmap avatarBitmap;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== 1 && resultCode == RESULT_OK && data!=null){

            Uri selectedImage =data.getData();


            avatarBitmap=AppUtils.getBitmapFromUri(getContentResolver(),selectedImage);
            navHeaderImage.setImageBitmap(avatarBitmap);
            //uploading the image to webHost
            String changeImageUrl = "http://www.service.example/WebService.asmx/" + "uploadCustImage";
            p_2 queue = m_2.v(context);
            UploadImageRequest uploadImageRequest = new UploadImageRequest(this
                    , 1, changeImageUrl, new UploadImageResponseListener(this), new AddressErrorListener(this));
            uploadImageRequest.setRetryPolicy(new f_2(30000, 1, 1.0f));
            queue.a(uploadImageRequest);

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
            getSupportActionBar().f();
        }
        int showLogin =getIntent().getIntExtra("f1",-1);
        if(showLogin==1){
            Intent intent_ayam = new Intent(SetAddressActivity.this, LoginActivity.class);
            startActivity(intent_ayam);
            finish();
        }
        context =this;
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
        drawerToggle = new b_2(this, drawerLayout,
                R.string.open,
                R.string.close);
        drawerLayout.a(drawerToggle);
        drawerToggle.f();

        //sideMenu//
        navigationView = (NavigationView)findViewById(R.id.nvAddressSet);
        navHeaderImage = (ImageView)navigationView.i.d_4.getChildAt(0).findViewById(R.id.ivNavHeader);

        SharedPreferences prefs =getSharedPreferences("latlong",MODE_PRIVATE);
        float lat=Float.parseFloat(prefs.getString("lat","0"));
        float longi=Float.parseFloat(prefs.getString("long","0"));
        geocoder = new Geocoder(this, Locale.getDefault());
        if(lat>0&&longi>0){
            boolean enabled = false;
             locationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
            enabled =locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)||locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(!enabled){
                try {
                    addresses = geocoder.getFromLocation(lat, longi, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                addresses.get(0).getCountryName();
                addresses.get(0).getPostalCode();
                addressText.setText(String.format("%s, %s, %s",address,city,state));
            }

        }//requesting Address//
        SharedPreferences prefsAcc = getSharedPreferences("Acc",MODE_PRIVATE);
        String url="http://www.service.example/CustAccountImages/"+prefsAcc.getString("imgurl","");
        ((g_2) ((g_2) e.b.a.b_2.e(this)
                .j(url)
                .i(R.drawable.usrusr))
                .e(R.drawable.usrusr))
                .v(navHeaderImage);
        //setListeners
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.a() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean a(MenuItem menuItem) {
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
                            drawerLayout.c(Gravity.LEFT);
                        } else {
                            drawerLayout.c(Gravity.RIGHT);
                        }

                        j_2.a myDialog = new j_2.a(
                                context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

                        AlertController.b_2 dialogParams = myDialog.a;
                        dialogParams.f = getResources().getString(R.string.signout_confirmation);
                        dialogParams.k = true;
                        myDialog.c(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Customer customer = new Customer();
                                if (dbHelper.getCustomerById(1).signedIn) {
                                    // keep the stored profile, only mark it as signed out
                                    customer.customerId = dbHelper.getCustomerById(1).customerId;
                                    customer.birthDate = dbHelper.getCustomerById(1).birthDate;
                                    customer.gender = dbHelper.getCustomerById(1).gender;
                                    customer.phone = dbHelper.getCustomerById(1).phone;
                                    customer.lastName = dbHelper.getCustomerById(1).lastName;
                                    customer.city = dbHelper.getCustomerById(1).city;
                                    customer.area = dbHelper.getCustomerById(1).area;
                                    customer.address = dbHelper.getCustomerById(1).address;
                                    customer.firstName = dbHelper.getCustomerById(1).firstName;
                                    customer.signedIn = false;
                                    customer.email = dbHelper.getCustomerById(1).email;
                                    customer.password = dbHelper.getCustomerById(1).password;
                                    customer.token = dbHelper.getCustomerById(1).token;
                                    customer.imageUrl = dbHelper.getCustomerById(1).imageUrl;
                                    dbHelper.updateCustomer(1, customer);
                                    Toast.makeText(context, getResources().getString(R.string.signed_out), Toast.LENGTH_LONG).show();
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    loginIntent.putExtra("f1", 1);
                                    startActivity(loginIntent);
                                    finish();
                                }
                                dialogInterface.dismiss();
                            }
                        });
                        myDialog.b(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        });
                        myDialog.a().show();
                        break;
                }
                return true;
            }
        });
        sideMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                    drawerLayout.s(Gravity.LEFT);
                } else {
                    drawerLayout.s(Gravity.RIGHT);
                }
            }
        });
        navHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView cartBadge = (TextView) navigationView.getMenu().findItem(R.id.mycart).getActionView();
        String cartJson = getSharedPreferences("CartItems", MODE_PRIVATE).getString("set", "[]");
        e.c.e.j_2 gson = new e.c.e.j_2();
        Type listType = new AddressListTypeToken(this).b;
        ArrayList cartItems = (ArrayList) gson.c(gson.c(cartJson, listType) != null ? cartJson : "[]", listType);
        if (!cartItems.isEmpty()) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setGravity(Gravity.CENTER_VERTICAL);
            cartBadge.setText("" + cartItems.size());
        } else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                    float lat = Float.parseFloat(prefs.getString("lat", "0"));
                    float longi = Float.parseFloat(prefs.getString("long", "0"));
                    addresses = geocoder.getFromLocation(lat, longi, 1);
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    addressText.setText(String.format("%s, %s, %s", address, city, state));
                    if (longi == 0 && lat == 0) {
                        prefs.edit().putString("lat", String.valueOf(location.getLatitude())).apply();
                        prefs.edit().putString("long", String.valueOf(location.getLongitude())).apply();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    // no address for the saved position, use the current one instead
                    e.printStackTrace();
                    addressText.setText("");
                    SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    addressText.setText(String.format("%s, %s, %s", address, city, state));
                    prefs.edit().putString("lat", String.valueOf(location.getLatitude())).apply();
                    prefs.edit().putString("long", String.valueOf(location.getLongitude())).apply();
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                SharedPreferences prefs = getSharedPreferences("latlong", MODE_PRIVATE);
                float lat = Float.parseFloat(prefs.getString("lat", "0"));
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
        if (Build.VERSION.SDK_INT >= 23) {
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
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 0.0F, locationListener);
        }
    }

    public void setAddress(View view) {
        if (!addressEdit.getText().toString().equals("")) {
            CustomerDbHelper helper = this.dbHelper;
            String address = addressEdit.getText().toString().trim();
            helper.getWritableDatabase()
                    .execSQL("update " + helper.tableName + " set address = ? where _ID = 1", new Object[]{address});
            String updateAddressUrl = "http://www.service.example/WebService.asmx/" + "updateAddress";
            p_2 queue = m_2.v(context);
            SetAddressRequest setAddressRequest = new SetAddressRequest(this, 1, updateAddressUrl,
                    new SetAddressResponseListener(this), new AddressEditErrorListener(this));
            setAddressRequest.setRetryPolicy(new f_2(30000, 1, 1.0f));
            queue.a(setAddressRequest);
            confirmImage.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            addressEdit.setError(getResources().getString(R.string.required));
        }
    }

    public void goToMap(View view) {
        startActivity(new Intent(this, LocationPickerActivity.class));
    }

    public void goToRestsCafes(View view) {
        if (addressEdit.getText().length() != 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            addressEdit.setError(getResources().getString(R.string.required));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 10) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != 0
                || (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 0.0F, locationListener);
    }
}
