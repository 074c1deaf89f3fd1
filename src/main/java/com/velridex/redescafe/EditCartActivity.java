/*
 * Lets the user change one cart line: its quantity, size, additions and notes. It then writes the
 * edited line back into the JSON cart list kept in SharedPreferences. The item's current values
 * arrive as intent extras. If the item has sizes, they are fetched asynchronously, and
 * SizesCallback receives the activity. The size picker's listener and the plus and minus buttons
 * all feed updatePrice, which keeps unitPrice and total in step. Confirming replaces the entry at
 * the given position, saves it, notifies the static cartListener when one is set, and closes the
 * screen.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SizeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.ApiService;
import app.cafe.SizesCallback;
import app.listeners.ItemsListener;
import app.listeners.RecordListener;
import app.model.CartItem;

import item.Sizes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditCartActivity extends AppCompatActivity {

    /**
     * Static, so the value persists across instances. It is reset from the intent in onCreate and
     * overwritten when the user picks a size.
     */
    public static String sizeName = "";
    public static int sizeId = 0;
    public ImageView minusButton;
    public TextView quantityText;
    public ImageView plusButton;
    /**
     * Quantity stays within minQuantity..maxQuantity, 1 to 15, because both buttons check these
     * bounds before changing it.
     */
    public int quantity = 1;
    public int maxQuantity = 15;
    public int minQuantity = 1;
    /**
     * Index of the edited entry in the saved cart list. It must point at an existing entry when
     * the user confirms.
     */
    public int position;
    public double unitPrice;
    public double total;
    public TextView totalText;
    public TextView itemNameText;
    public TextView priceText;
    public EditText additionsInput;
    public EditText notesInput;
    public TextView confirmButton;
    public Context context;
    public int itemId;
    /**
     * Static hook assigned outside this class. Saving skips notification when it is null.
     */
    public static ItemsListener cartListener;
    /**
     * Stays empty until the size fetch fills it. updatePrice uses it only when it is non-empty.
     */
    public List<Sizes> sizes;
    public RecyclerView sizesList;
    public LinearLayout sizeSection;
    public SizeAdapter sizePicker;
    /**
     * Stays 1 here, so the size list always gets the vertical linear layout.
     */
    public int sizeColumns = 1;
    public View aboveSizeSection;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cart);
        if (getActionBar() != null) {
            getActionBar().hide();//hides default actionbar
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;
        quantityText = (TextView) findViewById(R.id.tvEditItemQuantity);
        itemNameText = (TextView) findViewById(R.id.tvMenuItemEditCustz);
        priceText = (TextView) findViewById(R.id.tvEditPrice);
        totalText = (TextView) findViewById(R.id.tvTotalEditCartCustomise);
        confirmButton = (TextView) findViewById(R.id.tvEditCart);
        additionsInput = (EditText) findViewById(R.id.editTextEditAdditions);
        notesInput = (EditText) findViewById(R.id.editTextEditNotes);
        plusButton = (ImageView) findViewById(R.id.eadd);
        minusButton = (ImageView) findViewById(R.id.eremove);
        backButton = (ImageView) findViewById(R.id.ivEditCartBack);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pbEditCart);
        aboveSizeSection = findViewById(R.id.viewEditAboveSizeSec);
        sizesList = (RecyclerView) findViewById(R.id.rvEditSizes);
        sizeSection = (LinearLayout) findViewById(R.id.llhEditSizeSec); //size selection section
        sizes = new ArrayList<>();
        sizePicker = new SizeAdapter(context);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        //set values according to the selected item details
        quantity = this.getIntent().getIntExtra("quantity", 1);
        // Defaults to 1 when the extra is missing, and the price defaults to 0.
        quantityText.setText("" + quantity);
        itemNameText.setText(this.getIntent().getStringExtra("item"));
        unitPrice = this.getIntent().getDoubleExtra("price", 0);
        priceText.setText(getResources().getString(R.string.price) + " " + unitPrice);
        additionsInput.setText(this.getIntent().getStringExtra("additions"));
        notesInput.setText(this.getIntent().getStringExtra("notes"));
        position = this.getIntent().getIntExtra("position", 0);
        itemId = this.getIntent().getIntExtra("itemId", 0);
        sizeId = this.getIntent().getIntExtra("sizeid", 0);
        sizeName = this.getIntent().getStringExtra("sizeName");

        // if item has sizes, then retrieve sizes and initialise size picker
        if (sizeId > 1) {
            // Only items whose incoming sizeId is above 1 show the size section and fetch their
            // sizes. The request completes later, after updatePrice has already used the intent
            // price.
            sizeSection.setVisibility(View.VISIBLE);
            aboveSizeSection.setVisibility(View.VISIBLE);

            app.util.AppUtils.getRetrofit().create(ApiService.class)
                    .getItemSizes(itemId)
                    .enqueue(new SizesCallback(EditCartActivity.this));

            if (sizeColumns > 1) {
                sizesList.setLayoutManager(new GridLayoutManager(this, sizeColumns));
            } else {
                // Orientation 1 is vertical, and the layout is not reversed.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
                sizesList.setLayoutManager(mLayoutManager);
            }
        } else {  //if size selection section is not required, hide it
            sizeSection.setVisibility(View.GONE);
            aboveSizeSection.setVisibility(View.GONE);
        }

        // Computes the first total from the intent price and quantity, for example 2.5 × 3 = 7.50.
        updatePrice();

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At 15 a further tap does nothing, so the total never exceeds 15 × unitPrice.
                if (quantity < maxQuantity) {
                    quantity++;
                    quantityText.setText(String.valueOf(quantity));
                    updatePrice();
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At 1 a tap on minus does nothing, so quantity never reaches 0.
                if (quantity > minQuantity) {
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                    updatePrice();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //update shared preferences

                SharedPreferences.Editor editor;
                // The editor and the reader point at the same "CartItems" file, so the list is
                // read and written in one place.
                editor = getSharedPreferences("CartItems", MODE_PRIVATE).edit();
                SharedPreferences prefs = getSharedPreferences("CartItems", MODE_PRIVATE);

                CartItem cartItem = new CartItem(); //initialise cart item
                cartItem.cafeId = EditCartActivity.this.getIntent().getIntExtra("cafeId", 0);
                cartItem.cafeName = EditCartActivity.this.getIntent().getStringExtra("cafeName");
                cartItem.itemCartName = itemNameText.getText().toString();
                cartItem.itemTotal = total;
                cartItem.quantity = quantity;
                cartItem.price = unitPrice; // price of one item only(not total)
                cartItem.additionalFeatures = additionsInput.getText().toString().trim();
                cartItem.notes = notesInput.getText().toString().trim();
                cartItem.menuItemId = EditCartActivity.this.getIntent().getIntExtra("itemId", 0);
                int sid = sizeId;  // id of size selected
                // A size id of 0 or 1 is stored as 1, for example 0 becomes 1, while 3 stays 3.
                cartItem.sizeId = Math.max(sid, 1);
                cartItem.sizeName = sizeName; // name of size selected

                Gson parser = new Gson();
                ArrayList<CartItem> cartSet = new ArrayList<CartItem>();

                //retrieve current list from json
                Type type = new TypeToken<ArrayList<CartItem>>() {}.getType();
                // A missing cart is read as an empty JSON array. Then set(position, …) on an empty
                // list throws.
                String jsonSaved = prefs.getString("set", "[]");
                // The new CartItem replaces the old one at the same index, so the cart order and
                // size stay unchanged.
                cartSet = (ArrayList<CartItem>) parser.fromJson(jsonSaved, type);

                // replace old data with new data (values selected after editing)
                cartSet.set(position, cartItem);

                //pass list back to json
                String json = parser.toJson(cartSet);
                editor.putString("set", json);

                // apply writes asynchronously, but the in-memory cartSet is what listeners
                // receive, so they do not wait for disk.
                editor.apply(); //save update
                if (cartListener != null) {  //notify listener of the updated cart
                    cartListener.onCartSizeChanged(cartSet.size());
                    cartListener.onItemChanged(cartSet, position);
                }
                finish();
            }
        });

        // Fired by the adapter when a size is chosen. The static size fields change before
        // updatePrice reads the adapter's selected position.
        sizePicker.listener = new RecordListener() {
            @Override
            public void onSizeSelected(String sizeNameValue, int sizeIdValue, double price, int position) { // get size of selected item from adapter
                sizeName = sizeNameValue;
                sizeId = sizeIdValue;
                updatePrice();
            }
        };

    }

    /**
     * When sizes are loaded, the unit price comes from the size at SizeAdapter.selectedPosition,
     * so it must index into sizes. The total is unit price × quantity, shown with two decimals:
     * 3.5 × 4 shows "14.00".
     */
    public final void updatePrice() {
        if (sizes.size() > 0) {
            unitPrice = sizes.get(SizeAdapter.selectedPosition).getPrice();
            priceText.setText(getResources().getString(R.string.price) + " " + unitPrice);
        }
        total = unitPrice * quantity;
        totalText.setText(String.format("%.2f", total));
    }
}
