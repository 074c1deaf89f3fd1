/*
 * Shows one cafe's menu. It reads the cafe name, id and image from the launching intent and stores
 * the name and id in the "CafeName" preferences, where the customise screen later reads the id. It
 * binds an empty list to a MenuAdapter, then posts a menu request whose response and error
 * listeners both receive this activity. Each edit in the search box runs a MenuFilter over that
 * adapter. Every time the screen resumes, it reads the cart JSON from the "CartItems" preferences
 * and, if the cart holds items, shows a lasting snackbar with the item count and a proceed action.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MenuAdapter;
import adapters.MenuFilter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import app.cafe.CafeMenuErrorListener;
import app.cafe.CafeMenuItemListType;
import app.cafe.CafeMenuItemsListener;
import app.cafe.CafeMenuRequest;
import app.cafe.CartButtonClickListener;

import app.model.CartItem;
import app.model.OrderDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CafeMenuActivity extends AppCompatActivity {

    public Context context;

    public RecyclerView menuRecycler;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Chooses the layout once, in onCreate: a value of 1 or less gives a vertical list, and a
     * larger value gives a grid with that many columns. Changing it after onCreate has no effect
     * on the screen.
     */
    public int columnCount = 1;
    /**
     * Created empty in onCreate and passed to the MenuAdapter constructor.
     */
    public ArrayList<OrderDetails> items;
    public MenuAdapter adapter;
    public ImageView backButton;
    public CoordinatorLayout coordinatorLayout;
    public EditText searchEdit;
    public TextView promptView;
    public Toolbar toolbar;
    public ImageView cafeImage;
    public TextView titleView;
    public ProgressBar progressBar;
    public Snackbar snackbar;
    /**
     * Static copy of the most recently opened cafe name, readable without a reference to the
     * activity. Each onCreate overwrites it.
     */
    public static String cafeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe_menu);
        toolbar = (Toolbar) findViewById(R.id.toolbarRCMnu);

        titleView = findViewById(R.id.tvToolbarMnu);

        // This local hides the static field of the same name, so the value is copied into the
        // field explicitly a few lines below.
        final String cafeName = getIntent().getStringExtra("cafeName");//our cafe name
        String crimgUrl = getIntent().getStringExtra("crimgurl");
        setTitle(cafeName);
        titleView.setText(cafeName);
        CafeMenuActivity.cafeName = cafeName;

        // Both bars are hidden first; only then is the layout's toolbar installed as the support
        // action bar, with up navigation enabled.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //Keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        //Saving the name and id of the cafe to shared preferences
        SharedPreferences.Editor editor = getSharedPreferences("CafeName", MODE_PRIVATE).edit();
        editor.putInt("keyCafeId", getIntent().getIntExtra("keyCafeId", -1));
        editor.putString("cafeName", cafeName);
        editor.apply();

        linearLayoutManager = new LinearLayoutManager(CafeMenuActivity.this, LinearLayoutManager.VERTICAL, false);
        // use an linear layout manager

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        context.getResources().getDisplayMetrics();
        promptView =  findViewById(R.id.tvPromptMenu);
        progressBar =  findViewById(R.id.pBMenuList);

        menuRecycler =  findViewById(R.id.rvcafemenu);
        searchEdit = findViewById(R.id.etSearchMenu);
        backButton = findViewById(R.id.ivMnuBack);
        cafeImage = findViewById(R.id.restCafeImage);
        // The remote image is loaded only when a file name was passed. Clearing the background and
        // the bitmap first lets the placeholder show while the image loads, and the same drawable
        // is used if loading fails.
        if (!crimgUrl.equals("")) {
            cafeImage.setBackgroundResource(0);
            cafeImage.setImageBitmap(null);
            RequestBuilder requestBuilder = Glide.with(context)
                    .load("http://www.menu-orders.example/VenueAccImages/" + crimgUrl).placeholder(R.drawable.healthy_food_512)
                    .error(R.drawable.healthy_food_512);
            requestBuilder.into(cafeImage);
        }
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        coordinatorLayout = findViewById(R.id.coordinator);
        RecyclerView.LayoutManager layoutManager;
        // With the default columnCount of 1, this always takes the linear branch.
        if (columnCount <= 1) {
            layoutManager = linearLayoutManager;
        } else {
            gridLayoutManager = new GridLayoutManager(this, columnCount);
            layoutManager = gridLayoutManager;
        }

        menuRecycler.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        adapter = new MenuAdapter(context, items);
        menuRecycler.setAdapter(adapter);

        final String url = "https://www.menu-orders.example/WebServiceEasyMenu.asmx/" + "getAllCafeMenuItems";
        // A new request queue is created for this one request. The request and both listeners
        // receive this activity.
        Volley.newRequestQueue(context).add(new CafeMenuRequest(this, Request.Method.POST, url,
                new CafeMenuItemsListener(this), new CafeMenuErrorListener(this)));

        // Every text change builds a new MenuFilter for the adapter and filters with the box's
        // current full text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                new MenuFilter(adapter).filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                new MenuFilter(adapter).filter(editable.toString());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is a JSON array of CartItem stored under the key "set". CustomiseActivity
        // appends to the same entry.
        SharedPreferences pref = getSharedPreferences("CartItems", MODE_PRIVATE);
        String storedObjects = pref.getString("set", "");
        Gson gson = new Gson();
        ArrayList<CartItem> objects = new ArrayList<>();
        Type listType = new CafeMenuItemListType(this).getType();
        // If nothing is stored, the default is an empty string, for which Gson returns null. The
        // text is then replaced with "[]", so the second parse yields an empty list instead of
        // null.
        if (gson.fromJson(storedObjects, listType) == null) {
            storedObjects = "[]";
        }
        objects = gson.fromJson(storedObjects, listType);
        // For example, three stored items give the message "3 " followed by the item_incart
        // string.
        if (!objects.isEmpty()) {
            int count = objects.size();
            String text = getResources().getString(R.string.proceed);
            View.OnClickListener listener = new CartButtonClickListener(this);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, count + " " +
                    getResources().getString(R.string.item_incart), Snackbar.LENGTH_INDEFINITE);
            // Reaches the snackbar's action TextView through its first child, a
            // SnackbarContentLayout, so the action's visibility and text can be set directly.
            TextView tvAction = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();

            // Show the proceed action only when its label is not empty
            if (TextUtils.isEmpty(text)) {
                tvAction.setVisibility(View.GONE);
                tvAction.setOnClickListener(null);
                snackbar.setAction(text, null);
            } else {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(text);
                View.OnClickListener finalListener = listener;
                snackbar.setAction(text, finalListener);
            }
            // The local snackbar hides the field, so it is stored here. A new snackbar is made on
            // every resume while the cart is not empty.
            this.snackbar = snackbar;
            TextView snackbarActionView = ((TextView) ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView());
            // The action text is set to white and the bar background to green.
            snackbarActionView.setTextColor(Color.WHITE);
            this.snackbar.getView().setBackgroundColor(Color.GREEN);
            this.snackbar.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
