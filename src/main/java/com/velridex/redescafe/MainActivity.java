/*
 * Lists cafes fetched from the web service in a RecyclerView and adds a navigation drawer for
 * sign-out, orders, settings and cart. It also passes search text to a CafeFilter built on the
 * list adapter and lets the user pick a new header photo, which is then uploaded. onCreate wires
 * the views and the adapter around the shared cafes list and then calls fetchCafes, whose response
 * handler appends to that same list and notifies the adapter; refresh clears the list before
 * fetching again. onResume counts the saved cart entries into the drawer badge. onStart, onStop
 * and onDestroy drive a scheduler that every two minutes shows a loaded interstitial ad while
 * isRunning is true and then loads a new one.
 */
package com.velridex.redescafe;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CafeAdapter;
import adapters.CafeFilter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import app.cafe.ImageUploadRequest;
import app.cafe.ItemListToken;
import app.cafe.MainErrorListener;
import app.cafe.MainUploadImageListener;
import app.db.CustomerDbHelper;
import app.model.ApiResponse;
import app.model.CustomerRecord;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Main activity of the app
public class MainActivity extends AppCompatActivity {

    //Defining the variables
    public int columnCount = 1;
    /**
     * Set to this activity in onCreate; the Volley queues, toasts, dialogs and intents all use it,
     * so nothing that reads it may run before onCreate.
     */
    public Context context;
    public RecyclerView cafeList;
    /**
     * True between onStart and onStop; the scheduled ad task reads it on the UI thread to decide
     * whether an ad may be shown.
     */
    public boolean isRunning;
    /**
     * The one list the adapter was built with, so it must be changed in place: fetchCafes appends
     * to it and refresh clears it, and assigning a new list would leave the adapter showing the
     * old one.
     */
    public ArrayList<CustomerRecord> cafes;
    public CafeAdapter adapter;
    /**
     * Holds the menu passed to onCreateOptionsMenu.
     */
    public Menu menu;
    public EditText searchEditText;
    public SearchView searchView;
    public ProgressBar progressBar;
    public DrawerLayout drawerLayout;
    public ImageView sideMenuButton,refreshButton,navHeaderImage;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Only created when columnCount is above 1; otherwise it stays null.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Created once in onStart while null, then shut down and set back to null in onDestroy, so
     * each activity instance has at most one repeating ad task.
     */
    public ScheduledExecutorService scheduler;
    /**
     * The last picked image after decoding; it stays null when the URI is missing or decoding
     * throws.
     */
    public Bitmap selectedBitmap;
    /**
     * Replaced with a fresh instance on every scheduler tick, so any code holding the old
     * reference sees an ad that is no longer reloaded.
     */
    public InterstitialAd interstitialAd;
    /**
     * Customer row 1 supplies the country id for fetchCafes and the fields copied on sign-out.
     */
    public CustomerDbHelper database;

    //Handle the image picked in the file selector and upload it as the profile picture
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless one of the decode branches below succeeds; an IOException is only
        // printed, and the flow continues with the null value.
        Bitmap bitmap = null;
        //If the request matches and the user picked something
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Request code 1 matches the picker started from the header image click; getData gives
            // the content URI of the chosen file.
            Uri selectedImage = data.getData();
            ContentResolver contentResolver = getContentResolver();
            //If the user has selected a photo and can possibly upload it start the reading process.
            if (selectedImage == null) {
                bitmap = null;
                Log.i("bitmap","returning null because URI was null");
            } else if (Build.VERSION.SDK_INT >= 28) {
                try {
                    // API 28 and later decode through ImageDecoder; older versions fall back to
                    // MediaStore.Images.Media.getBitmap, which is deprecated on newer releases.
                    ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, selectedImage);
                    bitmap = ImageDecoder.decodeBitmap(source);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //Set the chosen image to the necessary object and image view
            selectedBitmap = bitmap;
            String url = "https://www.service.example/WebService.asmx/" + "uploadCustImage";
            // A new Volley queue is built for every upload instead of sharing one with fetchCafes.
            RequestQueue queue = Volley.newRequestQueue(context);

            //Start a resource to upload the image to the server via Request
            ImageUploadRequest volleyMultipartRequest = new ImageUploadRequest(this,
                    Request.Method.POST, url,
                    new MainUploadImageListener(this), new MainErrorListener(this));
            // 30000 ms timeout, one retry and a backoff multiplier of 1 mean the retry waits 30000
            // + 30000 × 1 = 60000 ms, so a failing upload can take about 90 s in total before
            // MainErrorListener is called.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    1f));
            // selectedBitmap was assigned before the request, which receives this activity, was
            // built; the header image is then updated at once, without waiting for the upload
            // result.
            queue.add(volleyMultipartRequest);
            //Set the Profile picture to the selected photo
            navHeaderImage.setImageBitmap(selectedBitmap);

        }
    }

    //Lists all of the cafes
    public final void fetchCafes() {
        //Do the request to the web method using the volley api and parse the Json received.
        String url = "https://www.service.example/WebService.asmx/" + "getAllCafesRestData";
        // Each fetch builds its own request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // POST request whose form body is filled by getParams below; both callbacks run on the
        // main thread, so they may touch views directly.
        StringRequest getCafesRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray cafesForCustomers;
                try {
                    // A body containing this marker text is treated as having no cafes: the list
                    // is hidden and no JSON is parsed, but the progress bar is still hidden below.
                    if (response.contains("resultgetAllCafesData")) {
                        cafeList.setVisibility(View.INVISIBLE);
                    } else {
                        // Otherwise the body must be a JSON object holding the array
                        // "CafesForCusts"; anything else throws JSONException into the catch.
                        JSONObject allCafesData = new JSONObject(response);
                        //Parse the response Json
                        cafesForCustomers = allCafesData.getJSONArray("CafesForCusts");
                        // Each array element becomes one CustomerRecord; a missing or mistyped key
                        // throws mid-loop, which leaves the records already added in the list
                        // while the adapter is not notified.
                        for (int i = 0; i < cafesForCustomers.length(); i++) {
                            JSONObject currentCafeObject = cafesForCustomers.getJSONObject(i);

                            //Place the data in a record and store it in a list.
                            int cafeId = currentCafeObject.getInt("Cafe_Id");
                            String cafeAddress = currentCafeObject.getString("RestCafeAddress");
                            String cafeName = currentCafeObject.getString("Cafe_Name");
                            String aboutCafe = currentCafeObject.getString("About");
                            String cafeImageUrl = currentCafeObject.getString("imageUrl");
                            // "_Status" must be a JSON boolean; it is stored as the record's open
                            // flag.
                            boolean open = currentCafeObject.getBoolean("_Status");
                            String estimatedDeliveryTime = currentCafeObject.getString("deliveryWithin");
                            CustomerRecord currentCafe = new CustomerRecord();
                            currentCafe.id = cafeId;
                            currentCafe.address = cafeAddress;
                            currentCafe.imageUrl = cafeImageUrl;
                            currentCafe.name = cafeName;
                            currentCafe.about = aboutCafe;
                            currentCafe.status = open;
                            currentCafe.deliveryWithin = estimatedDeliveryTime;
                            // Records are only ever appended here, which is why the refresh button
                            // clears the list before fetching again.
                            cafes.add(currentCafe);
                        }
                        //If we were successful set the list to the view.
                        adapter.notifyDataSetChanged();
                    }
                    // Reached on both the marker branch and the parsed branch, so the spinner
                    // stops in every success case.
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body gives a parse-error toast and stops the spinner, like the
                    // error listener does.
                    Toast.makeText(context, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Starts empty, so a VolleyError that none of the branches below match shows an
                // empty toast.
                String message = "";
                //Toast an error back to the user if we can't get the list from the server.
                if (error instanceof NetworkError) {
                    // Network failures and a missing connection both map to the same no-connection
                    // message.
                    message = getResources().getString(R.string.no_connection);
                } else if (error instanceof ServerError) {
                    message = getResources().getString(R.string.server_error);
                } else if (error instanceof AuthFailureError) {
                    message = getResources().getString(R.string.authfailure_error);
                } else if (error instanceof ParseError) {
                    message = getResources().getString(R.string.parse_error);
                } else if (error instanceof NoConnectionError) {
                    message = getResources().getString(R.string.no_connection);
                } else if (error instanceof TimeoutError) {
                    message = getResources().getString(R.string.time_out);
                }
                // Every error path ends by showing the message and hiding the progress bar.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                //Add the country id to the Volley request to parse.
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams while it builds the request body, so the country id is
                // read from customer row 1 at send time, not when fetchCafes is called.
                params.put("countryid", String.valueOf(database.getCustomerById(1).countryId));
                return params;
            }
        };
        queue.add(getCafesRequest);
    }

    //Set the properties of the Activity that are necessary.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_main);

        //Set the context and database for the app
        context = this;
        // The database helper is created before anything that reads customer row 1, which includes
        // the first fetchCafes call.
        database = new CustomerDbHelper(context);

        //initialize the ads class with api id
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        //Set the ids for the ads and load a new one
        interstitialAd = new InterstitialAd(this);
        // The first interstitial is loaded here so it can be ready when the scheduler started in
        // onStart first fires, 120 s later.
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Each load uses a new default AdRequest.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        //Hide the action bar if it exists
        if (getActionBar() != null)
            getActionBar().hide();
        // Both the framework action bar and the support action bar are hidden, because the layout
        // supplies its own menu and refresh buttons.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        //Keep the soft keyboard hidden when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Set the side menu and controls to the layout object and initialize
        drawerLayout = findViewById(R.id.dl);
        // The toggle is registered as a drawer listener and synced so its state matches whether
        // the drawer is open; onOptionsItemSelected also passes items to it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        navigationView = findViewById(R.id.nv);
        //Get the image view in the navigation header
        View headerView = navigationView.getHeaderView(0);
        // The header view comes from index 0 of the navigation view; its image view is reused as
        // the photo picker trigger.
        navHeaderImage = headerView.findViewById(R.id.ivNavHeader);
        //Load the customer's account image into the navigation header
        SharedPreferences pref = getSharedPreferences("Acc", MODE_PRIVATE);
        // The stored image file name is appended to the account images path for Glide.
        String imgUrl = pref.getString("imgurl", "");
        // The usrusr drawable is shown while loading and stays in place if the load fails.
        Glide.with(this).load("http://www.service.example/CustAccountImages/" + imgUrl).placeholder(R.drawable.usrusr).error(R.drawable.usrusr).into(navHeaderImage);

        //Fill the array with the results from Volley parsing
        cafes = new ArrayList<>();
        //Initialize the list adapter to pass data from an ArrayList object to the Recyclerview
        adapter = new CafeAdapter(context, cafes);
        // Passing null removes the default tint, so drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);
        //When user selects something in the drawer select which class or function to run based on the item index.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Every branch returns true below, so the tapped item is shown as selected.
                switch (menuItem.getItemId()) {
                    case R.id.sign_out:
                        // The drawer sits on the left for left-to-right locales and on the right
                        // otherwise, so it is closed on the side that matches the default locale.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR)
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        else
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        //Asking for user confirmation if they want to sign out
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        // Sign-out only happens after the user confirms in this dialog.
                        String message = getResources().getString(R.string.signout_confirmation);
                        builder.setMessage(message);
                        // Back or an outside tap cancels the dialog, just like the No button does.
                        builder.setCancelable(true);
                        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Save the customer again with the logged in flag cleared.
                                ApiResponse record = new ApiResponse();
                                // Only a logged-in customer is rewritten; each field is read again
                                // from row 1 and copied into an ApiResponse with loggedIn set to
                                // false, then saved over the same row.
                                if (database.getCustomerById(1).loggedIn) {
                                    record.userName = database.getCustomerById(1).userName;
                                    record.countryCode = database.getCustomerById(1).countryCode;
                                    record.customerId = database.getCustomerById(1).customerId;
                                    record.customerName = database.getCustomerById(1).customerName;
                                    record.fcmToken = database.getCustomerById(1).fcmToken;
                                    record.countryId = database.getCustomerById(1).countryId;
                                    record.address = database.getCustomerById(1).address;
                                    record.countryName = database.getCustomerById(1).countryName;
                                    record.lastLoginDateTime = database.getCustomerById(1).lastLoginDateTime;
                                    record.loggedIn = false;
                                    record.addressId = database.getCustomerById(1).addressId;
                                    record.phone = database.getCustomerById(1).phone;
                                    record.email = database.getCustomerById(1).email;
                                    record.userId = database.getCustomerById(1).userId;
                                    database.updateCustomer(1, record);
                                    Toast.makeText(context, getResources().getString(R.string.signed_out), Toast.LENGTH_LONG).show();
                                    Intent loginPage = new Intent(context, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK ends this task's activities, so
                                    // Back from the login screen does not come back here.
                                    loginPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Extra "f1" is passed to LoginActivity with the value 1.
                                    loginPage.putExtra("f1", 1);
                                    startActivity(loginPage);
                                    // finish also ends this activity explicitly after the login
                                    // screen is started.
                                    finish();
                                }
                                // The dialog is dismissed even when the customer was not logged in
                                // and nothing changed.
                                dialog.dismiss();
                            }
                        });
                        //If the user says they do not want to sign out do nothing.
                        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling leaves the customer record and the open screen
                                // untouched.
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    case R.id.myorders:
                        // My orders, settings and cart each open their own activity on top of this
                        // one.
                        startActivity(new Intent(context, MyOrdersActivity.class));
                        break;
                    case R.id.nav_settings:
                        startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case R.id.mycart:
                        startActivity(new Intent(context, CartActivity.class));
                        break;
                }
                return true;
            }
        });

        //Link the objects with the XML elements
        cafeList = findViewById(R.id.rvCafesRests);
        // These ids must exist in activity_main, or the listeners set below throw.
        searchEditText = findViewById(R.id.etSearch);
        sideMenuButton = findViewById(R.id.ivSideMenu);
        refreshButton = findViewById(R.id.ivRestCafeRefresh);
        progressBar = findViewById(R.id.pbRestCafes);
        // A button whose only job is to trigger a smooth scroll to a fixed position.
        Button test = findViewById(R.id.btnTest);

        //Set the number of columns for the ListView if it is a grid otherwise set up the LinearLayoutManager for a List view
        if (columnCount <= 1) {
            // With the default columnCount of 1 the list is a vertical LinearLayoutManager that is
            // not reversed.
            cafeList.setLayoutManager(linearLayoutManager);
        } else {
            // With a columnCount above 1, for example 2, items are laid out in a grid with two
            // columns.
            gridLayoutManager = new GridLayoutManager(this, columnCount);
            cafeList.setLayoutManager(gridLayoutManager);
        }

        //Smooth scroller that snaps the target item to the start of the list.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            // SNAP_TO_START lines up the top of the target item with the top of the list instead
            // of scrolling only until it is just visible.
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        //Test button that scrolls the list to the item at position 5 when clicked
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to adapter position 5 through linearLayoutManager.
                smoothScroller.setTargetPosition(5);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        //Open the side menu when the button is clicked, from the side that matches the layout direction.
        sideMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the side that matches the layout direction of the default
                // locale.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR)
                    drawerLayout.openDrawer(Gravity.LEFT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        //Set the layout adapter as the adapter we made earlier
        cafeList.setAdapter(adapter);
        // The first fetch starts only after the adapter is attached, so notifyDataSetChanged in
        // the response updates the visible list.
        fetchCafes();
        //When the user clicks refresh we fetch a new list of cafes, clear the list, update the view, and make the request
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and notifying first empties the screen and stops fetchCafes from adding
                // a second copy of every cafe.
                cafes.clear();
                adapter.notifyDataSetChanged();
                fetchCafes();
            }
        });
        //If the user clicks on the navigation header they will be presented with a file selector.
        navHeaderImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Open the file selector for an image
                Intent i = new Intent();
                // Any image MIME type can be picked through ACTION_GET_CONTENT.
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the code onActivityResult checks before decoding and
                // uploading.
                startActivityForResult(i, 1);
            }
        });
        // Each edit of the search field hands the current text to a new CafeFilter built on the
        // shared adapter.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Called after each edit with the final text of the field.
                new CafeFilter(adapter).filter(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also called on every change, so each keystroke reaches the filter from both
                // callbacks.
                new CafeFilter(adapter).filter(s.toString());
            }
        });
    }

    //Let the drawer toggle handle the home button; the search item needs no action here
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home item first; if it consumes the item, the rest is
        // skipped.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        // The search item is consumed here because its SearchView handles its own queries.
        if (id == R.id.action_search) {
            return true;
        }

        // Every other item falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The cart menu item's action view is a TextView used as an item-count badge.
        TextView itemCountTextView = (TextView) navigationView.getMenu().findItem(R.id.mycart).getActionView();
        //Read the cart items saved as Json in the preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("CartItems", MODE_PRIVATE);
        // Cart items are stored as a JSON array string; when nothing is saved, "[]" is used.
        String mapString = sharedPreferences.getString("set", "[]");
        Gson gson = new Gson();
        ArrayList<?> entries = new ArrayList<>();
        // ItemListToken supplies the generic list Type that Gson needs to build the list.
        Type listType = new ItemListToken(this).getType();
        // If the stored JSON parses to null, "[]" is parsed instead, so entries is always a list
        // and isEmpty below cannot meet a null.
        if (gson.fromJson(mapString, listType) == null) {
            mapString = "[]";
        }
        entries = gson.fromJson(mapString, listType);
        //Show the number of items in the cart, or hide the counter when the cart is empty
        if (!entries.isEmpty()) {
            itemCountTextView.setVisibility(View.VISIBLE);
            itemCountTextView.setGravity(Gravity.CENTER_VERTICAL);
            // The badge shows the entry count, for example "3" for three saved items.
            itemCountTextView.setText(entries.size()+"");
        }
        else {
            // INVISIBLE keeps the badge's space in the menu row while hiding it.
            itemCountTextView.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {

        // Clearing first keeps items from being added twice when the menu is created again.
        this.menu = mMenu;
        menu.clear();
        getMenuInflater().inflate(R.menu.menusearch, menu);
        SearchManager mSearchManager = null;
        // The SearchManager is only looked up on API 23 and later; on older versions the
        // SearchView gets no searchable info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSearchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        }
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (mSearchManager != null) {
            // Links the SearchView to this activity's searchable configuration.
            searchView.setSearchableInfo(mSearchManager.getSearchableInfo(this.getComponentName()));
        }
        // Integer.MAX_VALUE lets the expanded SearchView take the full width of the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the default SearchView behaviour in place after the
                // filter runs.
                new CafeFilter(adapter).filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each query change reaches the filter the same way typed text from the search
                // field does.
                new CafeFilter(adapter).filter(s);
                return false;
            }
        });

        // The superclass result decides whether the menu is shown.
        return super.onCreateOptionsMenu(mMenu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels the repeating ad task; setting the field to null lets a later
        // onStart create a new scheduler.
        scheduler.shutdownNow();
        scheduler = null;
        // Cleared so that no pending UI-thread run can show an ad.
        isRunning = false;
    }

    //Every two minutes show the loaded interstitial ad while the activity is running and load the next one
    @Override
    public void onStart() {
        super.onStart();
        // Set before the scheduler starts, so the first tick can show an ad.
        isRunning = true;
        // A scheduler that survived an onStop is reused rather than duplicated.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // First run 120 s after start and then every 120 s, measured from each start time.
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The work is posted to the UI thread because the ad object and the isRunning
                    // check are used there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An ad is shown only when it has finished loading and the activity is
                            // between onStart and onStop.
                            if (interstitialAd.isLoaded() && isRunning) {
                                interstitialAd.show();
                            }
                            // Whether or not an ad was shown, a new interstitial is created with
                            // the application context and loaded for the next tick.
                            MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_APP_ID");
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            }, 120, 120, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the flag is cleared; the scheduler keeps loading ads in the background, but none
        // are shown until onStart sets the flag again.
        isRunning = false;
    }
}
