/*
 * Reads the cart JSON from shared preferences into cartItems, shows it through CartAdapter, and
 * keeps the count, total, empty label and checkout button in step through showTotals. Checkout
 * chains three Volley requests on one queue: isCafeOpened, then addInvoice, then addOrders, each
 * started only from the previous one's callback. cartItems is the single list shared by the
 * adapter, the item listener and the order body.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import adapters.CartAdapter;
import app.cafe.CafeIdRequest;
import app.cafe.CartErrorListener;
import app.cafe.CartErrorListener2;
import app.cafe.CartInvoiceListener;
import app.cafe.CartNetworkErrorListener;
import app.cafe.CartOpenedListener;
import app.cafe.CartOrderRequest;
import app.cafe.CartOrderRequest2;
import app.cafe.CartResponseListener;
import app.cafe.CartRetryPolicy;
import app.cafe.CartRetryPolicy2;
import app.db.CustomerDbHelper;
import app.listeners.FlagListener;
import app.listeners.InvoiceCallback;
import app.listeners.ItemsListener;
import app.model.CartItem;

/**
 * Lists the saved cart ("CartItems" / "set") and places it as one order: the cafe must be open,
 * then an invoice is created, then the cart's items are sent under that invoice.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * The base for all three endpoint names appended below.
     */
    public static final String ORDER_SERVICE = "https://www.orders-api.example/OrderService.asmx/";

    public Context context;
    public CustomerDbHelper dbHelper;
    public ArrayList<CartItem> cartItems;
    public CartAdapter adapter;
    public TextView countText, totalText, emptyText;
    public RadioButton deliveryButton, takeawayButton;
    public Button checkoutButton;
    /**
     * Stays null until the first invoice callback arrives.
     */
    public String invoiceId;

    /**
     * Told by the adapter when an item is removed and by EditCartActivity when one is edited.
     */
    public final ItemsListener cartListener = new ItemsListener() {
        @Override
        public void onCartSizeChanged(int count) {
            showTotals();
        }

        @Override
        public void onItemChanged(ArrayList<CartItem> items, int position) {
            // Only the element at position is copied from the passed list, so both lists must line
            // up index for index.
            cartItems.set(position, items.get(position));
            adapter.notifyItemChanged(position);
            showTotals();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        context = this;
        dbHelper = new CustomerDbHelper(context);
        countText = findViewById(R.id.tvCartCount);
        totalText = findViewById(R.id.tvCartTotal);
        emptyText = findViewById(R.id.tvCartEmpty);
        deliveryButton = findViewById(R.id.rbDelivery);
        takeawayButton = findViewById(R.id.rbTakeaway);
        checkoutButton = findViewById(R.id.btnCheckout);
        ImageView backButton = findViewById(R.id.ivCartBack);
        RecyclerView cartList = findViewById(R.id.rvCart);

        SharedPreferences prefs = getSharedPreferences("CartItems", MODE_PRIVATE);
        // A missing key falls back to "[]", which gives an empty list.
        cartItems = new Gson().fromJson(prefs.getString("set", "[]"), new TypeToken<ArrayList<CartItem>>() {
        }.getType());
        // Guards against Gson yielding null, so the rest of the screen can always size and iterate
        // the list.
        if (cartItems == null) cartItems = new ArrayList<>();
        adapter = new CartAdapter(context, cartItems);
        adapter.cartChangeListener = cartListener;
        // EditCartActivity.cartListener is static, so the CartActivity created most recently is
        // the one it notifies.
        EditCartActivity.cartListener = cartListener;
        cartList.setLayoutManager(new LinearLayoutManager(this));
        cartList.setAdapter(adapter);
        // Runs once before any listener fires, so the labels and button match the loaded cart.
        showTotals();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        checkoutButton.setOnClickListener(new CheckoutListener());
    }

    /**
     * Recomputes from cartItems on every call instead of keeping a running sum; items with
     * itemTotal 2.5 and 3.25 show "5.75". Locale.ENGLISH keeps '.' as the decimal separator on
     * every device, and disabling checkout on an empty cart keeps an order with no items from
     * starting.
     */
    public final void showTotals() {
        double total = 0;
        for (CartItem item : cartItems) total += item.itemTotal;
        countText.setText(cartItems.size() + " " + getString(R.string.item_incart));
        totalText.setText(getString(R.string.total) + " " + String.format(Locale.ENGLISH, "%.2f", total));
        emptyText.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
        checkoutButton.setEnabled(!cartItems.isEmpty());
    }

    /**
     * Checks that the cafe is open, then asks for an invoice; InvoiceHandler sends the items.
     */
    public class CheckoutListener implements View.OnClickListener {
        /**
         * Field initializers run when onCreate builds this listener, after context has been set;
         * one queue serves every request of every checkout.
         */
        public final RequestQueue queue = Volley.newRequestQueue(context);

        @Override
        public void onClick(View view) {
            FlagListener openListener = new FlagListener() {
                @Override
                public void onToggled(boolean isOpen) {
                    // The invoice is requested only when the cafe reports itself open; otherwise
                    // only a toast is shown and nothing is sent.
                    if (isOpen) {
                        CartOrderRequest invoiceRequest = new CartOrderRequest(CartActivity.this, Request.Method.POST,
                                ORDER_SERVICE + "addInvoice", new CartInvoiceListener(CartActivity.this, new InvoiceHandler()),
                                new CartErrorListener2(CartActivity.this));
                        invoiceRequest.setRetryPolicy(new CartRetryPolicy2(CartActivity.this));
                        queue.add(invoiceRequest);
                    } else {
                        Toast.makeText(context, getString(R.string.closed_or_busy), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The first request of the chain; its answer reaches openListener through
            // CartOpenedListener.
            queue.add(new CafeIdRequest(CartActivity.this, Request.Method.POST, ORDER_SERVICE + "isCafeOpened",
                    new CartOpenedListener(CartActivity.this, openListener), new CartNetworkErrorListener(CartActivity.this)));
        }

        public class InvoiceHandler implements InvoiceCallback {
            @Override
            public void onInvoiceCreated(String id) {
                // The id is stored before the items are sent, so it is already set while addOrders
                // is in flight.
                invoiceId = id;
                // The body is cartItems serialized at this moment, so edits made afterwards are
                // not part of the order.
                CartOrderRequest2 ordersRequest = new CartOrderRequest2(CartActivity.this, Request.Method.POST,
                        ORDER_SERVICE + "addOrders", new CartResponseListener(CartActivity.this),
                        new CartErrorListener(CartActivity.this), new Gson().toJson(cartItems));
                ordersRequest.setRetryPolicy(new CartRetryPolicy(CartActivity.this));
                queue.add(ordersRequest);
            }
        }
    }
}
