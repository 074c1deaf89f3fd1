/*
 * Shows a customer's orders in a list and keeps the list current by fetching it again from a web
 * service. Every reload goes through loadOrders, which posts the customer id and rebuilds the
 * shared orders list that the adapter displays. Callers empty the list and notify the adapter
 * first, so old rows vanish at once. Reloads start from onResume, the refresh icon, a pull-down at
 * the top of the list, and a local broadcast with the action custom-event-name. Tapping a row
 * opens OrderStatusActivity with that order's fields as extras.
 */
package com.velridex.redescafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.OrderListAdapter;

import app.db.CustomerDbHelper;
import app.model.Order;

import com.android.volley.toolbox.Volley;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields, the orders list and the adapter are shared by loadOrders' callbacks and by the
 * listeners set in onCreate, so onCreate must assign them before any reload. onResume, which
 * always follows onCreate, starts the first load.
 */
public class MyOrdersActivity extends AppCompatActivity {
    public ListView listView;
    public TextView promptView;
    public ProgressBar progressBar;
    public ArrayList<Order> orders;
    public ImageView backButton, refreshButton;
    public OrderListAdapter adapter;
    public Context context;
    public CustomerDbHelper session;
    public String phone;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Fetches the customer's invoices and puts them in orders. The list is cleared when a reply is
     * read, so overlapping reloads do not show an order twice.
     */
    public final void loadOrders() {

        String currentDBPath = "https://www.orders-api.example/OrderService.asmx/";
        String url = currentDBPath + "getInvoiceForCust";

        // Each call builds its own Volley queue from the activity context. Volley delivers the
        // listener callbacks on the main thread, so they can change views directly.
        RequestQueue rq = Volley.newRequestQueue(context);

        StringRequest jreq = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String resultinvoiceforcust = "resultinvoiceforcust";
                        // A reply containing this marker is read as having no invoices: the prompt
                        // is shown and the list hidden. orders is left as is here and shows
                        // nothing only because every caller clears it first. INVISIBLE keeps the
                        // list's layout space.
                        if (s.contains(resultinvoiceforcust)) {
                            promptView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // getJSONArray throws when the key is missing, before orders is
                                // cleared, so such a reply goes to the catch with the list
                                // untouched.
                                JSONArray jsonArray = jsonObject.getJSONArray("InvoiceForCust");
                                orders.clear();
                                // A missing or mistyped field throws JSONException partway
                                // through. An Order is added only after all its fields are read,
                                // so orders then holds just the invoices before the bad one.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject invoiceForCustJsonObject = jsonArray.getJSONObject(i);
                                    int billId = invoiceForCustJsonObject.getInt("Bill_Id");
                                    String billDate = invoiceForCustJsonObject.getString("Bill_Date");
                                    int cafeId = invoiceForCustJsonObject.getInt("Cafe_Id");
                                    invoiceForCustJsonObject.getDouble("Total_Amount");
                                    String orderAddress = invoiceForCustJsonObject.getString("Order_Address");
                                    int statusId = invoiceForCustJsonObject.getInt("Status_Id");
                                    String cafeName = invoiceForCustJsonObject.getString("Cafe_Name");
                                    String cafeImgUrl = invoiceForCustJsonObject.getString("imageUrl");
                                    // phone is overwritten on each pass; each order keeps its own
                                    // User_Phone, which its item click passes.
                                    phone = invoiceForCustJsonObject.getString("User_Phone");

                                    Order order = new Order();
                                    order.cafeId = cafeId;
                                    order.id = billId;
                                    order.dateTime = billDate;
                                    order.orderAddress = orderAddress;
                                    order.status = statusId;
                                    order.cafeName = cafeName;
                                    order.imageUrl = cafeImgUrl;
                                    order.phone = phone;
                                    order.deliverOrTake = invoiceForCustJsonObject.getBoolean("DeliverOrTake");
                                    orders.add(order);
                                }
                                // The adapter wraps this same list, so one notify after the loop
                                // redraws every row.
                                adapter.notifyDataSetChanged();
                                promptView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Shows whatever rows were added before the exception.
                                adapter.notifyDataSetChanged();
                                Toast.makeText(context, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                                promptView.setVisibility(View.GONE);
                            }
                        }
                        // Reached on both the no-invoice path and the parsed path, including after
                        // a parse error.
                        progressBar.setVisibility(View.GONE);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // An error of any type not tested below leaves the message empty, and the
                        // toast is still shown.
                        String message = "";
                        if (volleyError instanceof NetworkError) {
                            message = getResources().getString(R.string.no_connection);
                        } else if (volleyError instanceof ServerError) {
                            message = getResources().getString(R.string.server_error);
                        } else if (volleyError instanceof AuthFailureError) {
                            message = getResources().getString(R.string.authfailure_error);
                        } else if (volleyError instanceof ParseError) {
                            message = getResources().getString(R.string.parse_error);
                        } else if (volleyError instanceof NoConnectionError) {
                            message = getResources().getString(R.string.no_connection);
                        } else if (volleyError instanceof TimeoutError) {
                            message = getResources().getString(R.string.time_out);
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                // Volley sends these pairs as the form body of the POST. custid is the customerId
                // of the record that CustomerDbHelper returns for id 1.
                params.put("custid", String.valueOf(session.getCustomerById(1).customerId));

                return params;
            }

        };

        // Volley's policy: a first timeout of 30000 ms, one retry, and a multiplier of 1.0, under
        // which the timeout grows by its own size. The retry therefore waits 60000 ms, so at most
        // two attempts, about 90 s in all, run before onErrorResponse.
        jreq.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));

        rq.add(jreq);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        if (getActionBar() != null) getActionBar().hide();
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        context = this;
        session = new CustomerDbHelper(context);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView = (ListView) findViewById(R.id.lvMyOrders);
        promptView = (TextView) findViewById(R.id.tvMyOrderPrompt);
        progressBar = (ProgressBar) findViewById(R.id.pbMyOrders);
        backButton = (ImageView) findViewById(R.id.ivmyordersBack);
        refreshButton = (ImageView) findViewById(R.id.ivMyOrderRefresh);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipel);

        orders = new ArrayList<>();
        // The adapter and the item click read the same orders list, so a row's position maps
        // straight to orders.get(position).
        adapter = new OrderListAdapter(MyOrdersActivity.this, orders);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Order order = orders.get(position);
                // The phone extra comes from the order itself, not from the phone field, which
                // holds only the last invoice parsed.
                Intent orderStatusIntent = new Intent(context, OrderStatusActivity.class);
                orderStatusIntent.putExtra("invoiceid", order.id);
                orderStatusIntent.putExtra("orderaddress", order.orderAddress);
                orderStatusIntent.putExtra("datetime", order.dateTime);
                orderStatusIntent.putExtra("cafename", order.cafeName);
                orderStatusIntent.putExtra("status", order.status);
                orderStatusIntent.putExtra("cafeid", order.cafeId);
                orderStatusIntent.putExtra("delivetake", order.deliverOrTake);
                orderStatusIntent.putExtra("phone", order.phone);
                context.startActivity(orderStatusIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon takes the same path as the system back key.
                onBackPressed();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying before loadOrders empties the screen at once while the
                // request runs. The reply then refills the list.
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is only enabled while the list is scrolled to the very top
                if (listView.getChildAt(0) != null) {
                    swipeRefresh.setEnabled(listView.getFirstVisiblePosition() == 0 &&
                            listView.getChildAt(0).getTop() == 0);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
                // loadOrders only queues the request, so the swipe spinner stops at once, not when
                // the reply arrives. The progress bar is hidden by the reply and error callbacks.
                swipeRefresh.setRefreshing(false);
            }
        });

        // Registered only with LocalBroadcastManager, so only in-process broadcasts with this
        // action reach it. onDestroy removes the same receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(ordersReceiver,
                new IntentFilter("custom-event-name"));

    }

    /**
     * Built when the activity is constructed, before onCreate, so one instance is both registered
     * and unregistered. Each matching broadcast runs the same clear-then-reload steps as the
     * refresh icon.
     */
    public final BroadcastReceiver ordersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            intent.getStringExtra("status");
            orders.clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        }
    };

    @Override
    public void onDestroy() {
        // Unregister the receiver registered in onCreate
        LocalBroadcastManager.getInstance(context).unregisterReceiver(ordersReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, for example coming back
        // from OrderStatusActivity, so the orders are fetched again each time.
        orders.clear();
        adapter.notifyDataSetChanged();
        loadOrders();

    }
}
