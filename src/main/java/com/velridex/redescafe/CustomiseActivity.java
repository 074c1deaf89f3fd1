/*
 * Lets the user set the quantity, an optional size, additions and notes for one menu item, then
 * append it to the stored cart. Intent extras supply the item's id, name, price, description,
 * image and whether it has sizes. When it has sizes, they are fetched through ApiService with a
 * SizesCallback2 for this activity. The quantity buttons and size picks call updateTotal, which
 * prefers the price of the selected size once sizes are loaded. Adding to the cart parses the JSON
 * list under "set" in "CartItems", appends a CartItem, writes it back and closes the screen. The
 * cart dot shows whether the stored cart holds items.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SizeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import app.api.ApiService;
import app.cafe.SizesCallback2;
import app.listeners.RecordListener;
import app.model.CartItem;

import item.Sizes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomiseActivity extends AppCompatActivity {

    public Context context;

    public TextView descriptionView;
    public TextView nameView;
    public TextView priceView;
    public TextView addToCartButton;
    public TextView quantityView;
    public ImageView cartDot;
    public TextView totalView;
    public ImageView itemImage;
    public ImageView backButton;
    public ImageView cartButton;
    public ProgressBar progressBar;
    public EditText additionsEdit;
    public EditText notesEdit;
    public LinearLayout sizeSection;
    public View sizeDivider;
    public ImageView addButton;
    public ImageView removeButton;
    /**
     * SizeAdapter.selectedPosition indexes into this list. While it is empty, the add-to-cart size
     * check passes and updateTotal keeps the price from the intent.
     */
    public List<Sizes> sizes;
    public double price;
    public int quantity = 1;
    public double total;
    public int menuItemId;
    /**
     * These static fields are written by the size listener and copied into the cart item when the
     * item has sizes.
     */
    public static String selectedSize = "";
    public static int selectedSizeId;
    public int sizeColumns = 1;
    public RecyclerView sizesRecycler;
    public SizeAdapter sizeAdapter;
    /**
     * The add and remove buttons keep quantity within minQuantity and maxQuantity, so it stays
     * between 1 and 15.
     */
    public int maxQuantity = 15;
    public int minQuantity = 1;
    public static String cafeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customise);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = CustomiseActivity.this;
        backButton = findViewById(R.id.imStatusBack);
        cartDot = findViewById(R.id.ivdot);
        cartButton = findViewById(R.id.ivActionCart);
        itemImage = findViewById(R.id.ivCustizOrder);
        addButton = findViewById(R.id.add);
        removeButton = findViewById(R.id.remove);
        quantityView = findViewById(R.id.tvItemQuantity);
        nameView = findViewById(R.id.tvMenuItemCustz);
        priceView = findViewById(R.id.tvPriceAndcurrN);
        addToCartButton = findViewById(R.id.tvAddToCart);
        totalView = findViewById(R.id.tvTotalCartCustomise);
        descriptionView = findViewById(R.id.tvCustzDescr);
        progressBar = findViewById(R.id.pbCustz);
        additionsEdit = findViewById(R.id.editTextAdditions);
        notesEdit = findViewById(R.id.editTextNotes);
        sizeSection = findViewById(R.id.llhSizeSec);
        sizeDivider = findViewById(R.id.viewAboveSizeSec);
        sizesRecycler = findViewById(R.id.rvSizes);
        sizes = new ArrayList<>();
        sizeAdapter = new SizeAdapter(context);
        // These are static SizeAdapter fields, so they are reset for each new screen. Position 0
        // means the first loaded size sets the price until the user picks another.
        SizeAdapter.selectedButton = null; // no size is chosen on a new screen
        SizeAdapter.selectedPosition = 0;

        menuItemId = getIntent().getIntExtra("menuItemId", 0);
        String menuItemName = getIntent().getStringExtra("menuItem");
        price = getIntent().getDoubleExtra("price", 0);
        int categoryId = getIntent().getIntExtra("Category_Id", -1);
        cafeName = getIntent().getStringExtra("cafeName");//our cafe name
        String descr = getIntent().getStringExtra("descr");
        String imgUrl = getIntent().getStringExtra("imgurl");
        boolean hasSize = getIntent().getBooleanExtra("hasSize", false);
        // The size section is shown and sizes are requested only when the intent marks the item as
        // sized.
        if (hasSize) {
            sizeSection.setVisibility(View.VISIBLE);
            sizeDivider.setVisibility(View.VISIBLE);
            app.util.AppUtils.getRetrofit().create(ApiService.class).getItemSizes(menuItemId).enqueue(new SizesCallback2(this));
            RecyclerView.LayoutManager sizeLayoutManager;
            if (sizeColumns <= 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CustomiseActivity.this, LinearLayoutManager.VERTICAL, false);
                sizeLayoutManager = linearLayoutManager;
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, sizeColumns);
                sizeLayoutManager = gridLayoutManager;
            }

            sizesRecycler.setLayoutManager(sizeLayoutManager);
        }
        descriptionView.setText(descr);
        nameView.setText(menuItemName);
        // Shows the raw double, so a price of 4.5 appears as the price label followed by "4.5".
        String priceText = getResources().getString(R.string.price) + " " + price;
        priceView.setText(priceText);
        RequestBuilder requestBuilder = Glide.with(CustomiseActivity.this).load("http://www.menu-orders.example/MenuItemsImages/" + imgUrl)
                .placeholder(R.drawable.food__plate__knife_512).error(R.drawable.food__plate__knife_512);
        requestBuilder.into(itemImage);
        // With quantity 1 and no sizes yet, the first total equals the intent price, for example
        // "4.50".
        updateTotal();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CartActivity.class);
                startActivity(i);

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity < maxQuantity) {
                    quantity++;
                    quantityView.setText(String.valueOf(quantity));
                    // The total is recomputed only for a positive price. At price 0 the total set
                    // by the first updateTotal call, "0.00", remains correct.
                    if (price > 0) {
                        updateTotal();
                    }
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity > minQuantity) {
                    quantity--;
                    quantityView.setText(String.valueOf(quantity));
                    if (price > 0) {
                        updateTotal();
                    }
                }
            }
        });
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no sizes are loaded, the item can always be added. Otherwise the size at
                // selectedPosition must already be marked selected, which the size listener does
                // when a size is picked.
                boolean checked = sizes.size() == 0 ? true :
                        sizes.get(SizeAdapter.selectedPosition).isSelected();
                if (checked) {
                    // Each click builds a fresh editor for the same "CartItems" file it reads
                    // from.
                    SharedPreferences.Editor cartEditor = getSharedPreferences("CartItems", MODE_PRIVATE).edit();
                    SharedPreferences cartPref = getSharedPreferences("CartItems", MODE_PRIVATE);
                    String storedObjects = cartPref.getString("set", "");
                    SharedPreferences preferences = getSharedPreferences("CafeName", MODE_PRIVATE);
                    CartItem cartItem = new CartItem();
                    cartItem.cafeId = preferences.getInt("keyCafeId", -1);
                    cartItem.cafeName = cafeName;
                    cartItem.itemCartName = nameView.getText().toString();
                    // The total is read back from the text view. updateTotal formats it with
                    // Locale.ENGLISH and "%.2f", so it always uses a dot and parses cleanly. For
                    // example, 3 × 4.5 is shown as "13.50" and stored as 13.5.
                    String stringTotal = totalView.getText().toString();
                    double totalFloat = Double.parseDouble(stringTotal);
                    cartItem.itemTotal = totalFloat;
                    cartItem.quantity = quantity;
                    cartItem.price = price;
                    cartItem.additionalFeatures = additionsEdit.getText().toString().trim();
                    cartItem.notes = notesEdit.getText().toString();
                    cartItem.menuItemId = getIntent().getIntExtra("menuItemId", -1);
                    // Items without sizes are stored with size id 1 and an empty size name.
                    if (hasSize) {
                        cartItem.sizeId = selectedSizeId;
                        cartItem.sizeName = selectedSize;
                    } else {
                        cartItem.sizeId = 1;
                        cartItem.sizeName = "";
                    }
                    Gson gson = new Gson();
                    ArrayList<CartItem> objects = new ArrayList<>();
                    // An empty store starts a new list with this item. Otherwise the stored array
                    // is parsed and the item is appended to it.
                    if (storedObjects.isEmpty()) {
                        cartDot.setVisibility(View.INVISIBLE);
                    } else {
                        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<CartItem>>() {
                        }.getType();
                        objects = gson.fromJson(storedObjects, listType);
                    }
                    objects.add(cartItem);
                    String json = gson.toJson(objects);
                    cartEditor.putString("set", json);
                    cartEditor.apply();
                    cartDot.setVisibility(View.VISIBLE);
                    Toast.makeText(context, getResources().getString(R.string.added_to_cart),
                            Toast.LENGTH_SHORT).show();
                    // After saving, the screen closes and returns to the one that opened it.
                    CustomiseActivity.this.finish();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.select_size),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // At creation the cart dot is shown if the stored cart already holds items. An empty store
        // is turned into "[]" because Gson returns null for empty input.
        SharedPreferences pref = getSharedPreferences("CartItems", MODE_PRIVATE);
        String storedObjects = pref.getString("set", "");
        Gson gson = new Gson();
        ArrayList<CartItem> objects = new ArrayList<>();
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<CartItem>>() {
        }.getType();
        if (gson.fromJson(storedObjects, listType) == null) {
            storedObjects = "[]";
        }
        objects = gson.fromJson(storedObjects, listType);
        if (!objects.isEmpty()) {
            cartDot.setVisibility(View.VISIBLE);
        }
        // Records the picked size in the static fields, marks that list entry selected and
        // recomputes the total. updateTotal takes the price from sizes at
        // SizeAdapter.selectedPosition, not from this callback's price argument.
        sizeAdapter.listener = new RecordListener() {
            @Override
            public void onSizeSelected(String sizeName, int sizeId, double price, int position) {
                selectedSize = sizeName;
                selectedSizeId = sizeId;
                sizes.get(position).setSelected(true);
                updateTotal();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar is hidden on every resume.
        progressBar.setVisibility(View.GONE);
        SharedPreferences pref = getSharedPreferences("CartItems", MODE_PRIVATE);
        String storedObjects = pref.getString("set", "");
        Gson gson = new Gson();
        ArrayList<CartItem> objects = new ArrayList<>();
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<CartItem>>() {
        }.getType();
        if (gson.fromJson(storedObjects, listType) == null) {
            storedObjects = "[]";
        }
        objects = gson.fromJson(storedObjects, listType);
        // This only hides the dot, covering a cart that was emptied while the user was away.
        // Showing the dot is left to onCreate and add-to-cart.
        if (objects.isEmpty()) {
            cartDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If sizes are loaded, this first replaces price with the price of the selected size, then
     * computes total as price × quantity to two decimals. For example, a size price of 3.25 with
     * quantity 2 gives "6.50".
     */
    public final void updateTotal() {
        if (sizes.size() > 0) {
            price = sizes.get(SizeAdapter.selectedPosition).getPrice();
            priceView.setText(getResources().getString(R.string.price) + " " + price);
        }
        total = price * quantity;
        String totalString = String.format(Locale.ENGLISH, "%.2f", total);
        totalView.setText(totalString);
    }
}
