/*
 * Walks one order end to end: the cafe list, the menu, the customise screen, cart checkout, the
 * orders list, the status screen and cancellation. Each screen is built from the intent the
 * previous one started, read with Net.started, and network results are waited for with Net.await.
 * The server's invoice map is read to check what checkout sent and what cancelling changed.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.model.CartItem;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    OrderServer.Store server;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
    }

    /**
     * From the cafe list to a placed order, its status and its cancellation.
     */
    @Test
    public void orderFromTheMenuThenFollowAndCancelIt() {
        // The first activity only serves as a context to store the signed-in customer. The screen
        // is rebuilt afterwards so it starts with that customer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Net.signedIn(main, server);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main is reassigned above, so the lambdas need this separate copy that never changes.
        MainActivity cafes = main;
        Net.await(() -> cafes.adapter.getItemCount() == 3);
        Net.row(main.cafeList, 0).performClick();
        Intent toMenu = Net.started(main, CafeMenuActivity.class);
        assertEquals(1, toMenu.getIntExtra("keyCafeId", 0));

        CafeMenuActivity menu = Robolectric.buildActivity(CafeMenuActivity.class, toMenu).setup().get();
        Net.await(() -> menu.adapter.getItemCount() == 3);
        Net.row(menu.menuRecycler, 0).performClick();
        Intent toItem = Net.started(menu, CustomiseActivity.class);
        assertTrue(toItem.getBooleanExtra("hasSize", false));

        CustomiseActivity item = Robolectric.buildActivity(CustomiseActivity.class, toItem).setup().get();
        Net.await(() -> item.sizes.size() == 3);
        // The third size has size id 4; with the quantity raised to 2, the total shows 7.00.
        Net.row(item.sizesRecycler, 2).findViewById(R.id.rbItemSize).performClick();
        item.addButton.performClick();
        assertEquals("7.00", item.totalView.getText().toString());
        item.addToCartButton.performClick();
        CartItem[] saved = new Gson().fromJson(item.getSharedPreferences("CartItems", 0).getString("set", ""), CartItem[].class);
        assertEquals(1, saved.length);
        assertEquals(4, saved[0].sizeId);
        assertEquals(2, saved[0].quantity);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals(cart.getString(R.string.total) + " 7.00", cart.totalText.getText().toString());
        // Takeaway makes checkout send DeliverOrTake as false.
        cart.takeawayButton.setChecked(true);
        cart.checkoutButton.performClick();
        // Checkout finishes the cart screen, opens the orders list and empties the stored cart to
        // "[]".
        Net.await(cart::isFinishing);
        assertNotNull(Net.started(cart, MyOrdersActivity.class));
        assertEquals("[]", "" + cart.getSharedPreferences("CartItems", 0).getString("set", "[]"));
        Map<String, Object> invoice = server.invoices.values().iterator().next();
        assertEquals(false, invoice.get("DeliverOrTake"));
        assertEquals(7.0, invoice.get("Total_Amount"));

        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        Net.await(() -> orders.orders.size() == 1);
        View row = orders.adapter.getView(0, null, orders.listView);
        // A fresh order shows the sent status, and tapping it passes status 1 on to the status
        // screen.
        assertEquals(orders.getString(R.string.status_Sent), ((TextView) row.findViewById(R.id.tvItemStat)).getText().toString());
        orders.listView.performItemClick(row, 0, 0);
        Intent toStatus = Net.started(orders, OrderStatusActivity.class);
        assertEquals(1, toStatus.getIntExtra("status", 0));

        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class, toStatus).setup().get();
        Net.await(() -> status.orders.size() == 1);
        // The status screen prints the total as 7.0, unlike the cart's two decimals.
        assertEquals(status.getString(R.string.total) + " 7.0", status.totalText.getText().toString());
        status.cancelButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click before the wait starts.
        ShadowLooper.idleMainLooper();
        // Cancelling disables the button once the server reply arrives, and the invoice's status
        // becomes 8.
        Net.await(() -> !status.cancelButton.isEnabled());
        assertEquals(8, invoice.get("Status_Id"));
    }
}
