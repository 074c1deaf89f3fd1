/*
 * Tests the orders list and the order status screen against one delivery invoice for cafe 2 with a
 * single order line, created in setUp through the server's own calls. Tests change that invoice's
 * map directly, for example its Status_Id. They then send the same local broadcast the messaging
 * service uses, refresh the list or open the status screen, and check that the screens follow.
 * broadcast idles the main looper, so receivers have run by the time it returns.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.model.ApiResponse;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {
    OrderServer.Store server;
    Map<String, Object> invoice;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
        // The login activity only serves as a context for storing the customer.
        ApiResponse customer = Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
        Map<String, String> form = new HashMap<>();
        form.put("customerId", "" + customer.customerId);
        form.put("cafeid", "2");
        // Dated at the current time, so the list shows the order as just now.
        form.put("dt", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()));
        form.put("address", "Rainbow Street 12, Amman");
        form.put("delvtake", "true");
        String id = (String) ((Map<?, ?>) server.call("addInvoice", form)).get("resultinvoice");
        // The form is reused: addOrders gets all the earlier keys plus the invoice id, the
        // customer id and one line of 2 × 5.0 = 10.0.
        form.put("invoiceid", id);
        form.put("customerid", "" + customer.customerId);
        form.put("orderset", "[{\"itemCart\":\"Fattoush\",\"price\":5.0,\"quantity\":2,\"itemTotal\":10.0,\"cafeid\":2,\"sizeId\":6,\"menuItemId\":22,\"additionalFeat\":\"\",\"notes\":\"no onions\"}]");
        server.call("addOrders", form);
        // The server's own map for this invoice, so a test's changes are what the server replies
        // with next.
        invoice = server.invoices.get(Integer.parseInt(id));
    }

    private static void broadcast(int status) {
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("custom-event-name").putExtra("status", "Order_Status" + status));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myOrdersListsTheInvoiceAndReloadsOnAStatusMessage() {
        // Status 3 shows the received-by text with the cafe name. A second invoice, for cafe 1,
        // gets an empty image url.
        invoice.put("Status_Id", 3);
        String second = (String) ((Map<?, ?>) server.call("addInvoice", Map.of("customerId", (String) invoice.get("custid"), "cafeid", "1", "dt", "2026/01/01 10:00:00", "address", "Hamra"))).get("resultinvoice");
        server.invoices.get(Integer.parseInt(second)).put("imageUrl", "");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        Net.await(() -> orders.orders.size() == 2);
        // Row 0 is the invoice created in setUp.
        View row = orders.adapter.getView(0, null, orders.listView);
        assertEquals(orders.getString(R.string.just_now), ((TextView) row.findViewById(R.id.tvItemDT)).getText().toString());
        assertEquals(orders.getString(R.string.status_received_by_) + " Olive Leaf", ((TextView) row.findViewById(R.id.tvItemStat)).getText().toString());
        assertEquals(orders.getString(R.string.invoice_id) + " " + invoice.get("Bill_Id"), ((TextView) row.findViewById(R.id.tvItemInvId)).getText().toString());

        invoice.put("Status_Id", 7);
        // The broadcast makes the list reload; the wait holds until the new status 7 arrives.
        broadcast(7);
        Net.await(() -> orders.orders.size() == 2 && orders.orders.get(0).status == 7);
        row = orders.adapter.getView(0, null, orders.listView);
        // At status 7 the row's progress bar is hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.pbstat).getVisibility());
        android.widget.ImageView picture = row.findViewById(R.id.ivItemMyOrdRestCafe);
        // Passing row as the view to reuse for position 1 returns the same view. Its progress bar
        // is shown again and the bitmap is replaced by the healthy_food_512 placeholder, since
        // that invoice's image url is empty.
        picture.setImageBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        assertEquals(row, orders.adapter.getView(1, row, orders.listView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pbstat).getVisibility());
        assertEquals(R.drawable.healthy_food_512, org.robolectric.Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Taps pass each cafe's phone and id; row 0 belongs to cafe 2 and row 1 to cafe 1.
        orders.refreshButton.performClick();
        Net.await(() -> orders.orders.size() == 2);
        orders.listView.performItemClick(row, 0, 0);
        Intent toStatus = Net.started(orders, OrderStatusActivity.class);
        assertEquals("+96260000002", toStatus.getStringExtra("phone"));
        assertEquals(2, toStatus.getIntExtra("cafeid", 0));
        orders.listView.performItemClick(row, 1, 0);
        assertEquals("+96260000001", Net.started(orders, OrderStatusActivity.class).getStringExtra("phone"));

        invoice.put("Status_Id", 8);
        // setRefreshing does not call the listener, so the registered listener is read from the
        // mListener field and called directly. Once the reload brings status 8, the spinner is
        // stopped.
        orders.swipeRefresh.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(orders.swipeRefresh, "mListener")).onRefresh();
        Net.await(() -> orders.orders.size() == 2 && orders.orders.get(0).status == 8);
        assertFalse(orders.swipeRefresh.isRefreshing());
    }

    @Test
    public void myOrdersShowOrdersAfterAnEmptyReplyAndSayWhenOneCannotBeRead() {
        // With custid set to "0" the server finds no invoice for this customer, so the empty
        // prompt appears. put returned the old id, which is put back before refreshing.
        Object customer = invoice.put("custid", "0");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        Net.await(() -> orders.promptView.getVisibility() == View.VISIBLE);
        invoice.put("custid", customer);
        orders.refreshButton.performClick();
        Net.await(() -> orders.orders.size() == 1);
        assertEquals(View.VISIBLE, orders.listView.getVisibility());

        String second = (String) ((Map<?, ?>) server.call("addInvoice", Map.of("customerId", (String) customer, "cafeid", "1", "dt", "2026/01/01 10:00:00", "address", "Hamra"))).get("resultinvoice");
        // An invoice without DeliverOrTake cannot be read. A parse-error toast appears, and the
        // list still shows exactly the orders it holds.
        server.invoices.get(Integer.parseInt(second)).remove("DeliverOrTake");
        orders.refreshButton.performClick();
        Net.await(() -> orders.getString(R.string.parse_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders.orders.size(), orders.listView.getCount());
    }

    private OrderStatusActivity open(int status) {
        // The extras copy the invoice's id and date and set cafe 2, delivery and the given status.
        // open then waits for the single order line.
        Intent intent = new Intent().putExtra("invoiceid", (int) invoice.get("Bill_Id")).putExtra("orderaddress", "Rainbow Street 12, Amman")
                .putExtra("datetime", ((String) invoice.get("Bill_Date"))).putExtra("cafename", "Olive Leaf").putExtra("status", status)
                .putExtra("cafeid", 2).putExtra("delivetake", true).putExtra("phone", "+96260000002");
        OrderStatusActivity screen = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
        Net.await(() -> screen.orders.size() == 1);
        return screen;
    }

    @Test
    public void statusScreenShowsTheStepsAndTheLines() {
        // Status 4 shows the received icon and the progress, hides cancel, and the total is 2 ×
        // 5.0 = 10.0.
        OrderStatusActivity preparing = open(4);
        assertEquals(View.VISIBLE, preparing.receivedCafeIcon.getVisibility());
        assertEquals(View.VISIBLE, preparing.processProgress.getVisibility());
        assertEquals(View.INVISIBLE, preparing.cancelButton.getVisibility());
        assertEquals(preparing.getString(R.string.total) + " 10.0", preparing.totalText.getText().toString());

        // Status 8 shows the process icon and hides the address.
        OrderStatusActivity cancelled = open(8);
        assertEquals(View.VISIBLE, cancelled.processIcon.getVisibility());
        assertEquals(View.INVISIBLE, cancelled.addressText.getVisibility());

        OrderStatusActivity sent = open(1);
        assertEquals(View.VISIBLE, sent.cancelButton.getVisibility());
        // A status broadcast updates an open screen at once: status 5 shows the ready icon and
        // hides cancel.
        broadcast(5);
        assertEquals(View.VISIBLE, sent.readyIcon.getVisibility());
        assertEquals(View.INVISIBLE, sent.cancelButton.getVisibility());
    }

    @Test
    public void arrivalIsNotifiedOnceTheOrderIsOnItsWay() {
        OrderStatusActivity screen = open(1);
        assertEquals(View.INVISIBLE, screen.arrivedButton.getVisibility());
        invoice.put("Status_Id", 6);
        // The arrival button stays hidden at status 1 and appears after a broadcast of status 6.
        broadcast(6);
        assertEquals(View.VISIBLE, screen.arrivedButton.getVisibility());
        screen.arrivedButton.performClick();
        // Another screen opened at status 6 shows the button too, and its wait for the order line
        // also lets the arrival reply in.
        assertEquals(View.VISIBLE, open(6).arrivedButton.getVisibility());
        // The reply disables the button, shows the notify toast and marks the invoice as arrived
        // on the server.
        Net.await(() -> !screen.arrivedButton.isEnabled());
        assertEquals(screen.getString(R.string.notify_rest), ShadowToast.getTextOfLatestToast());
        assertEquals(true, invoice.get("arrived"));
    }

    @Test
    public void statusAndCartRequestsGiveUpAtTheFirstFailure() {
        // Each of the four retry policies rethrows on the first retry, so a timeout is never
        // retried, and each still reports a positive timeout.
        for (com.android.volley.RetryPolicy policy : new com.android.volley.RetryPolicy[]{new app.cafe.NoOpRetryPolicy(null),
                new app.cafe.NoOpRetryPolicy2(null), new app.cafe.CartRetryPolicy(null), new app.cafe.CartRetryPolicy2(null)}) {
            assertThrows(com.android.volley.TimeoutError.class, () -> policy.retry(new com.android.volley.TimeoutError()));
            assertTrue(policy.getCurrentTimeout() > 0);
        }
    }

    @Test
    public void anOrderOnItsWayCannotBeCancelled() {
        OrderStatusActivity screen = open(1);
        // The server moves the order to status 6 while the screen still offers cancel. The
        // confirmed cancel is refused with the error toast, the status stays 6 and the button is
        // enabled again.
        invoice.put("Status_Id", 6);
        screen.cancelButton.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Net.await(() -> screen.getString(R.string.error_canceling).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, invoice.get("Status_Id"));
        assertTrue(screen.cancelButton.isEnabled());
    }
}
