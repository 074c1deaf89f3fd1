/*
 * Shows the progress of one customer order as a seven-step tracker. The tracker is built from
 * intent extras when the screen opens and is updated later by local broadcasts. onCreate binds the
 * views, fills the header text and queues a POST for the invoice's items. It then sets steps 1 and
 * 2 from device connectivity and applies the starting status through markStepDone,
 * markStepCancelled and markStepActive. statusReceiver reuses those same three helpers for later
 * status changes, so a new status must be handled in both places. The cancel and arrived buttons
 * each post a status code ("8" or "20") for the same invoice.
 */
package com.velridex.redescafe;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.OrderItemAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.cafe.NoOpRetryPolicy;
import app.cafe.OrderStatusNotifyListener;
import app.cafe.OrderStatusErrorListener;
import app.cafe.OrderStatusRequest;
import app.cafe.NoOpRetryPolicy2;
import app.cafe.OrderItemsListener;
import app.cafe.OrderStatusVolleyErrorListener;
import app.cafe.OrderStatusRequest2;
import app.cafe.CancelOrderResponseListener;
import app.cafe.OrderStatusErrorListener2;
import app.cafe.OrderStatusRequest3;

import app.db.CustomerDbHelper;
import app.model.InvoiceRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderStatusActivity extends AppCompatActivity {

    /**
     * All views are looked up once in onCreate and kept in fields because the step helpers and the
     * broadcast receiver change them long after onCreate returns.
     */
    public TextView invoiceIdText, totalText, dateText, cafeNameText, addressText, deliveryTypeText;
    public ProgressBar sentProgress, recivedCafeProgress, processProgress, readyProgress, onTheWayProgress, deliveredProgress, receivedProgress;
    public ImageView sentIcon, receivedIcon, receivedCafeIcon, processIcon, readyIcon, onTheWayIcon, deliveredIcon;
    public TextView sentText, receivedText, receivedCafeText, processText, readyText, onTheWayText, deliveredText;
    public Button cancelButton, arrivedButton;
    public FloatingActionButton callButton;
    /**
     * Fallback when the intent has no "status" extra; 0 matches no case in the status switch, so
     * only the connectivity-driven steps 1 and 2 get marked.
     */
    public static final int DEFAULT_STATUS = 0;
    public ImageView backIcon;
    public RecyclerView ordersList;
    public OrderItemAdapter adapter;
    public Context context;
    /**
     * The adapter is built on this same list instance, so the adapter always reads whatever this
     * list holds.
     */
    public ArrayList<InvoiceRecord> orders;
    public CustomerDbHelper helper;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Fixed at 1 here, so the grid branch in onCreate never runs and the list uses the vertical
     * linear manager; a value above 1 would switch to a grid with that many columns.
     */
    public int spanCount = 1;
    public RelativeLayout orderDetailsLayout;
    /**
     * Kept as a field rather than a local because the step helpers build the "received by" label
     * from it when they run later, including from the receiver.
     */
    public String cafeName;

    @SuppressLint("ConstantLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        // Both the platform action bar and the AppCompat support bar are checked and hidden,
        // because either one may be the bar actually attached to this activity.
        if (this.getActionBar() != null) {
            this.getActionBar().hide();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        context = this;
        helper = new CustomerDbHelper(this);

        Intent intent = getIntent();
        // The status arrives as an int here, while later updates arrive through the receiver as
        // strings such as "Order_Status4".
        int status = intent.getIntExtra("status", DEFAULT_STATUS);
        // Missing extras fall back to invoice 0 and to false for delivetake; missing string extras
        // are null.
        final int invoiceId = getIntent().getIntExtra("invoiceid", 0);
        cafeName = getIntent().getStringExtra("cafename");
        String orderAddress = getIntent().getStringExtra("orderaddress");
        String dateTime = getIntent().getStringExtra("datetime");
        final String phone = getIntent().getStringExtra("phone");
        // True selects the home-delivery layout with the address shown; false selects take-away
        // and hides the address.
        boolean delivetake = getIntent().getBooleanExtra("delivetake", false);

        sentIcon = findViewById(R.id.ivSent);
        receivedIcon = findViewById(R.id.ivRecived);
        receivedCafeIcon = findViewById(R.id.ivRecivecCafe);
        processIcon = findViewById(R.id.ivProcess);
        onTheWayIcon = findViewById(R.id.ivOnTheWay);
        deliveredIcon = findViewById(R.id.ivdeliverdtoCust);
        readyIcon = findViewById(R.id.ivReady);
        sentText = findViewById(R.id.tvStatusSent);
        receivedText = findViewById(R.id.tvRecived);
        receivedCafeText = findViewById(R.id.tvRecivedCafe);
        processText = findViewById(R.id.tvProcess);
        onTheWayText = findViewById(R.id.tvOnTheWay);
        deliveredText = findViewById(R.id.tvdeliverdtoCust);
        readyText = findViewById(R.id.tvReady);

        sentProgress = findViewById(R.id.pbStatSent);
        receivedProgress = findViewById(R.id.pbRecived);
        recivedCafeProgress = findViewById(R.id.pbRecivedCafe);
        processProgress = findViewById(R.id.pbProcess);
        onTheWayProgress = findViewById(R.id.pbOntheWay);
        deliveredProgress = findViewById(R.id.pbDeliveredToCust);
        readyProgress = findViewById(R.id.pbReady);

        invoiceIdText = findViewById(R.id.tvStsInvoiceId);
        cafeNameText = findViewById(R.id.tvStsRestCafeName);
        addressText = findViewById(R.id.tvStsOrderaddress);
        totalText = findViewById(R.id.tvStsTotal);
        dateText = findViewById(R.id.tvStsDT);
        deliveryTypeText = findViewById(R.id.tvStsDeliveTake);
        cancelButton = findViewById(R.id.btnCancelOrder);
        arrivedButton = findViewById(R.id.btnArrived);

        callButton = findViewById(R.id.fabCall);
        orderDetailsLayout = findViewById(R.id.rlOrderDetails);

        backIcon = findViewById(R.id.imStatusBack);

        ordersList = findViewById(R.id.lvOrders);
        // The linear manager is always created, and the grid manager only replaces it when
        // spanCount is above 1.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager layoutManager = linearLayoutManager;
        if (spanCount > 1) {
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            layoutManager = gridLayoutManager;
        }
        ordersList.setLayoutManager(layoutManager);

        orders = new ArrayList<>();
        adapter = new OrderItemAdapter(this, orders);
        ordersList.setAdapter(adapter);

        // Label text is the localized invoice_id string, a space, then the number, for example
        // "<invoice_id> 1234" for invoice 1234.
        String invoiceIdLabel = getResources().getString(R.string.invoice_id) + " " + invoiceId;
        invoiceIdText.setText(invoiceIdLabel);

        if (delivetake) {
            deliveryTypeText.setText(getResources().getString(R.string.deliver_to_cust));
            String address = getResources().getString(R.string.order_address) + " " + orderAddress;
            addressText.setText(address);
        } else {
            deliveryTypeText.setText(getResources().getString(R.string.take_away));
            // INVISIBLE rather than GONE keeps the address row's space in the layout, so the views
            // around it do not shift between delivery and take-away orders.
            addressText.setVisibility(View.INVISIBLE);
        }
        // The cafe name never shows in its own view; it only appears inside the step-2 and step-3
        // "received by" label.
        cafeNameText.setVisibility(View.GONE);
        arrivedButton.setVisibility(View.INVISIBLE);


        // Converts the server's "yyyy-MM-dd'T'HH:mm:ss" text into "yyyy-MM-dd HH:mm". The seconds
        // are dropped and the T becomes a space. The English locale keeps parsing independent of
        // the device language, while output uses the device locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date;
        String dateTimeString = null;
        try {
            date = format1.parse(dateTime);
            dateTimeString = format2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, dateTimeString is still null here, so the date view is given null text
        // instead of a formatted date.
        dateText.setText(dateTimeString);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The invoice id is sent as a string parameter in the POST built by OrderStatusRequest2.
        String invoice = String.valueOf(invoiceId);
        String url = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "getOrdersbyInvoiceIdForCust";

        final OrderItemsListener orderItemsListener = new OrderItemsListener(this);
        final OrderStatusVolleyErrorListener volleyErrorListener = new OrderStatusVolleyErrorListener(this);
        // Each request in this class gets its own new queue rather than sharing one for the
        // activity.
        final RequestQueue queue = Volley.newRequestQueue(context);
        Request<String> request = new OrderStatusRequest2(this, Request.Method.POST, url, orderItemsListener, volleyErrorListener, invoice);

        // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry.
        // With 30000 ms, one retry and multiplier 1.0, the first attempt waits 30 s and the single
        // retry waits 30000 + 30000 = 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(request);


        // connected becomes true as soon as any listed network reports CONNECTED; a null service
        // or a null network array leaves it false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo netInfo : netInfos) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }

        // Steps 1 and 2 (sent / received) depend only on connectivity
        if (connected) {
            markStepDone(1);
            markStepDone(2);
        } else {
            // Offline, steps 1 and 2 show red crosses, but statuses 3 to 5 below overwrite both
            // with green checks.
            markStepCancelled(1);
            markStepCancelled(2);
        }


        // Status 8 means the order was cancelled by the restaurant
        switch (status) {
            // Cases 3 to 5 force steps 1 and 2 to done regardless of connectivity. Cases 6 to 8
            // leave them as the connectivity check set them.
            case 3:
                markStepDone(1);
                markStepDone(2);
                markStepDone(3);
                break;
            // From status 4 onward the cancel button is hidden, so only statuses 0 to 3 let the
            // customer ask for cancellation.
            case 4:
                markStepDone(1);
                markStepDone(2);
                markStepDone(3);
                markStepActive(4);
                cancelButton.setVisibility(View.INVISIBLE);
                break;
            case 5:
                markStepDone(1);
                markStepDone(2);
                markStepDone(3);
                markStepDone(4);
                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);
                break;
            // Only status 6 marks step 6 as current and reveals the arrived button, which is
            // otherwise invisible from onCreate.
            case 6:
                markStepDone(3);
                markStepDone(4);
                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);
                markStepActive(6);
                arrivedButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                markStepDone(3);
                markStepDone(4);
                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);
                markStepDone(6);
                markStepDone(7);
                break;
            // Step 3 is marked done and steps 4 to 7 are crossed out, and the address is hidden.
            // Unlike the receiver's version of this case, no snackbar is shown here.
            case 8:
                markStepDone(3);
                markStepCancelled(4);
                markStepCancelled(5);
                markStepCancelled(6);
                markStepCancelled(7);
                cancelButton.setVisibility(View.INVISIBLE);
                addressText.setVisibility(View.INVISIBLE);
                break;
        }

        // Registered only after every view is bound, because onReceive touches those views
        // directly. It is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver,
                new IntentFilter("custom-event-name"));


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Confirmation dialog; only the positive button sends anything, and "no" or
                // tapping outside just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                builder.setMessage(getResources().getString(R.string.cancel_order_confirmation));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                String invoice = "" + invoiceId;
                                String url = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "updateStatusForCust";

                                final CancelOrderResponseListener notifyListener = new CancelOrderResponseListener(OrderStatusActivity.this);
                                final OrderStatusErrorListener2 errorListener = new OrderStatusErrorListener2(OrderStatusActivity.this);

                                final RequestQueue queue = Volley.newRequestQueue(context);
                                // Posts status "8", the same value the status switch treats as a
                                // cancelled order, together with the invoice id.
                                Request<String> request = new OrderStatusRequest3(OrderStatusActivity.this, Request.Method.POST, url, notifyListener, errorListener, "8", invoice);
                                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

                                queue.add(request);
                                request.setRetryPolicy(new NoOpRetryPolicy(OrderStatusActivity.this));
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() rather than dismiss(), so the dialog's cancel path
                                // runs, matching what tapping outside does because
                                // setCancelable(true) was set above.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                i.setData(Uri.parse("tel: " + phone));
                startActivity(i);
            }
        });

        arrivedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoice = "" + invoiceId;
                String url = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "updateStatusForCust";

                final OrderStatusNotifyListener notifyListener = new OrderStatusNotifyListener(OrderStatusActivity.this);
                final OrderStatusErrorListener errorListener = new OrderStatusErrorListener(OrderStatusActivity.this);

                final RequestQueue queue = Volley.newRequestQueue(context);
                // Sends status "20" for this invoice to the same update endpoint the cancel dialog
                // uses, handled by a separate listener pair.
                Request<String> request = new OrderStatusRequest(OrderStatusActivity.this, Request.Method.POST, url, notifyListener, errorListener, "20", invoice);
                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

                queue.add(request);
                request.setRetryPolicy(new NoOpRetryPolicy2(OrderStatusActivity.this));
            }
        });

    }

    // Shows a green check for the given step
    public final void markStepDone(int step) {

        // Each case marks one step and records its label in tvStatus so the shared grey colour is
        // applied once below. Step numbers outside 1 to 7 leave it null and change nothing.
        TextView tvStatus = null;
        switch (step) {
            case 1:
                sentProgress.setVisibility(View.INVISIBLE);
                sentIcon.setVisibility(View.VISIBLE);
                sentIcon.setImageResource(R.drawable.ic_done_green_24dp);
                // Resetting the size to 14 and the typeface to default undoes markStepActive's
                // bold 18-size style when a step moves from current to done.
                sentText.setTextSize(14);
                sentText.setTypeface(Typeface.DEFAULT);
                tvStatus = sentText;
                break;
            case 2:
                receivedProgress.setVisibility(View.INVISIBLE);
                receivedIcon.setVisibility(View.VISIBLE);
                receivedIcon.setImageResource(R.drawable.ic_done_green_24dp);
                // Finishing step 2 writes the cafe name into the step-3 label, not the step-2
                // label. Cases 3 in markStepCancelled and markStepActive write the same text, so
                // step 3 shows the name however it was reached.
                String receivedCafeString = getResources().getString(R.string.status_received_by_) + " " + cafeName;
                receivedCafeText.setText(receivedCafeString);
                receivedText.setTextSize(14);
                receivedText.setTypeface(Typeface.DEFAULT);
                tvStatus = receivedText;
                break;
            case 3:
                recivedCafeProgress.setVisibility(View.INVISIBLE);
                receivedCafeIcon.setVisibility(View.VISIBLE);
                receivedCafeIcon.setImageResource(R.drawable.ic_done_green_24dp);
                receivedCafeText.setTextSize(14);
                receivedCafeText.setTypeface(Typeface.DEFAULT);
                tvStatus = receivedCafeText;
                break;
            case 4:
                processProgress.setVisibility(View.INVISIBLE);
                processIcon.setVisibility(View.VISIBLE);
                processIcon.setImageResource(R.drawable.ic_done_green_24dp);
                processText.setTextSize(14);
                processText.setTypeface(Typeface.DEFAULT);
                tvStatus = processText;
                break;
            case 5:
                readyProgress.setVisibility(View.INVISIBLE);
                readyIcon.setVisibility(View.VISIBLE);
                readyIcon.setImageResource(R.drawable.ic_done_green_24dp);
                readyText.setTextSize(14);
                readyText.setTypeface(Typeface.DEFAULT);
                tvStatus = readyText;
                break;
            case 6:
                onTheWayProgress.setVisibility(View.INVISIBLE);
                onTheWayIcon.setVisibility(View.VISIBLE);
                onTheWayIcon.setImageResource(R.drawable.ic_done_green_24dp);
                onTheWayText.setTextSize(14);
                onTheWayText.setTypeface(Typeface.DEFAULT);
                tvStatus = onTheWayText;
                break;
            case 7:
                deliveredProgress.setVisibility(View.INVISIBLE);
                deliveredIcon.setVisibility(View.VISIBLE);
                deliveredIcon.setImageResource(R.drawable.ic_done_green_24dp);
                deliveredText.setTextSize(14);
                deliveredText.setTypeface(Typeface.DEFAULT);
                tvStatus = deliveredText;
                break;
        }
        if (tvStatus != null) {
            // Grey marks a finished or cancelled step, while markStepActive uses black for the
            // current one.
            tvStatus.setTextColor(Color.parseColor("#666463"));
        }

    }

    // Shows a red cross for the given step
    public final void markStepCancelled(int step) {

        // Mirrors markStepDone case by case, with the red close icon instead of the green check
        // and the same reset of size, typeface and colour.
        TextView tvStatus = null;
        switch (step) {
            case 1:
                sentProgress.setVisibility(View.INVISIBLE);
                sentIcon.setVisibility(View.VISIBLE);
                sentIcon.setImageResource(R.drawable.ic_close_red_24dp);
                sentText.setTextSize(14);
                sentText.setTypeface(Typeface.DEFAULT);
                tvStatus = sentText;
                break;
            case 2:
                receivedProgress.setVisibility(View.INVISIBLE);
                receivedIcon.setVisibility(View.VISIBLE);
                receivedIcon.setImageResource(R.drawable.ic_close_red_24dp);
                receivedText.setTextSize(14);
                receivedText.setTypeface(Typeface.DEFAULT);
                tvStatus = receivedText;
                break;
            case 3:
                recivedCafeProgress.setVisibility(View.INVISIBLE);
                receivedCafeIcon.setVisibility(View.VISIBLE);
                receivedCafeIcon.setImageResource(R.drawable.ic_close_red_24dp);
                // The cancel path sets the step-3 label itself because its step 2 case does not
                // write it, unlike markStepDone.
                String receivedCafeString = getResources().getString(R.string.status_received_by_) + " " + cafeName;

                receivedCafeText.setText(receivedCafeString);
                receivedCafeText.setTextSize(14);
                receivedCafeText.setTypeface(Typeface.DEFAULT);
                tvStatus = receivedCafeText;
                break;
            case 4:
                processProgress.setVisibility(View.INVISIBLE);
                processIcon.setVisibility(View.VISIBLE);
                processIcon.setImageResource(R.drawable.ic_close_red_24dp);
                processText.setTextSize(14);
                processText.setTypeface(Typeface.DEFAULT);
                tvStatus = processText;
                break;
            case 5:
                readyProgress.setVisibility(View.INVISIBLE);
                readyIcon.setVisibility(View.VISIBLE);
                readyIcon.setImageResource(R.drawable.ic_close_red_24dp);
                readyText.setTextSize(14);
                readyText.setTypeface(Typeface.DEFAULT);
                tvStatus = readyText;
                break;
            case 6:
                onTheWayProgress.setVisibility(View.INVISIBLE);
                onTheWayIcon.setVisibility(View.VISIBLE);
                onTheWayIcon.setImageResource(R.drawable.ic_close_red_24dp);
                onTheWayText.setTextSize(14);
                onTheWayText.setTypeface(Typeface.DEFAULT);
                tvStatus = onTheWayText;
                break;
            case 7:
                deliveredProgress.setVisibility(View.INVISIBLE);
                deliveredIcon.setVisibility(View.VISIBLE);
                deliveredIcon.setImageResource(R.drawable.ic_close_red_24dp);
                deliveredText.setTextSize(14);
                deliveredText.setTypeface(Typeface.DEFAULT);
                tvStatus = deliveredText;
                break;
        }
        if (tvStatus != null) {
            tvStatus.setTextColor(Color.parseColor("#666463"));
        }
    }

    // Shows the progress spinner and highlights the given step as the current one
    public final void markStepActive(int step) {

        // Icons are set to GONE rather than INVISIBLE so the spinner takes the icon's place, and
        // the label becomes black and bold.
        TextView tvStatus = null;
        switch (step) {
            case 1:
                sentProgress.setVisibility(View.VISIBLE);
                sentIcon.setVisibility(View.GONE);
                sentText.setTypeface(Typeface.DEFAULT_BOLD);
                sentText.setTextColor(Color.parseColor("#000000"));
                tvStatus = sentText;
                break;
            case 2:
                receivedProgress.setVisibility(View.VISIBLE);
                receivedIcon.setVisibility(View.GONE);
                receivedText.setTypeface(Typeface.DEFAULT_BOLD);
                receivedText.setTextColor(Color.parseColor("#000000"));
                tvStatus = receivedText;
                break;
            case 3:
                recivedCafeProgress.setVisibility(View.VISIBLE);
                receivedCafeIcon.setVisibility(View.GONE);
                String receivedCafeString = getResources().getString(R.string.status_received_by_) + " " + cafeName;
                receivedCafeText.setText(receivedCafeString);
                receivedCafeText.setTypeface(Typeface.DEFAULT_BOLD);
                receivedCafeText.setTextColor(Color.parseColor("#000000"));
                tvStatus = receivedCafeText;
                break;
            case 4:
                processProgress.setVisibility(View.VISIBLE);
                processIcon.setVisibility(View.GONE);
                processText.setTypeface(Typeface.DEFAULT_BOLD);
                processText.setTextColor(Color.parseColor("#000000"));
                tvStatus = processText;
                break;
            case 5:
                readyProgress.setVisibility(View.VISIBLE);
                readyIcon.setVisibility(View.GONE);
                readyText.setTypeface(Typeface.DEFAULT_BOLD);
                readyText.setTextColor(Color.parseColor("#000000"));
                tvStatus = readyText;
                break;
            case 6:
                onTheWayProgress.setVisibility(View.VISIBLE);
                onTheWayIcon.setVisibility(View.GONE);
                onTheWayText.setTypeface(Typeface.DEFAULT_BOLD);
                onTheWayText.setTextColor(Color.parseColor("#000000"));
                tvStatus = onTheWayText;
                break;
            case 7:
                deliveredProgress.setVisibility(View.VISIBLE);
                deliveredIcon.setVisibility(View.GONE);
                deliveredText.setTypeface(Typeface.DEFAULT_BOLD);
                deliveredText.setTextColor(Color.parseColor("#000000"));
                tvStatus = deliveredText;
                break;
        }
        if (tvStatus != null) {
            // The current step's label grows to 18, compared with 14 for done or cancelled steps;
            // a later markStepDone on the same step shrinks it back.
            tvStatus.setTextSize(18);
        }

    }

    // Updates the steps when a status change is broadcast locally
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status comes as a string extra such as "Order_Status5". Each check below is
            // independent, and a value matching none of them leaves the tracker unchanged.
            String statusString = intent.getStringExtra("status");


            // Unlike the switch in onCreate, no branch here touches steps 1 and 2, so they keep
            // whatever onCreate set.
            if (statusString.equals("Order_Status3")) {

                markStepDone(3);

            }
            if (statusString.equals("Order_Status4")) {
                markStepDone(3);
                markStepActive(4);

                cancelButton.setVisibility(View.INVISIBLE);

            }
            if (statusString.equals("Order_Status5")) {

                markStepDone(3);
                markStepDone(4);

                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);

            }

            if (statusString.equals("Order_Status6")) {

                markStepDone(3);
                markStepDone(4);
                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);
                markStepActive(6);
                // The arrived button is only ever made visible here and in status case 6 of
                // onCreate. No path shown in this class hides it again.
                arrivedButton.setVisibility(View.VISIBLE);
            }

            if (statusString.equals("Order_Status7")) {
                markStepDone(3);
                markStepDone(4);
                cancelButton.setVisibility(View.INVISIBLE);
                markStepDone(5);
                markStepDone(6);
                markStepDone(7);
            }

            if (statusString.equals("Order_Status8")) {
                markStepDone(3);
                markStepCancelled(4);
                markStepCancelled(5);
                markStepCancelled(6);
                markStepCancelled(7);
                addressText.setVisibility(View.INVISIBLE);
                // LENGTH_INDEFINITE keeps the cancelled-by-restaurant message on screen until it
                // is dismissed or replaced, unlike the onCreate case 8, which shows none.
                Snackbar snackbar = Snackbar.make(orderDetailsLayout, getResources().getString(R.string.order_canceled_by_rest), Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                cancelButton.setVisibility(View.INVISIBLE);
            }

        }
    };


    @Override
    public void onBackPressed() {
        // Only delegates, and the back icon's listener routes through here, so any custom back
        // handling added here also applies to that icon.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches views of a destroyed
        // activity. The context field is this activity, the same one used to register the
        // receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

}
