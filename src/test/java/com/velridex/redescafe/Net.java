/*
 * Helpers shared by the Robolectric tests. They start the order server, seed a signed-in customer,
 * cut off https, search view trees, lay out RecyclerView rows and poll the main looper. await and
 * pause keep idling the main looper until a condition holds, row lays a list out before reading a
 * holder, and started consumes the queue of started activities.
 */
package com.velridex.redescafe;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Shadows;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.db.CustomerDbHelper;
import app.model.ApiResponse;

import webservice.OrderServer;

/**
 * Starts the web service stand-in and waits for replies, which Volley and Retrofit deliver on the
 * main looper.
 */
final class Net {
    private Net() {
    }

    /**
     * Starts a fresh server and returns its store, whose maps the tests read and change directly.
     */
    static OrderServer.Store server() throws Exception {
        return OrderServer.start().store;
    }

    /**
     * A customer registered on the server (password "secret1", country 1) and stored as row 1,
     * signed in.
     */
    static ApiResponse signedIn(Context context, OrderServer.Store store) {
        Map<String, String> form = new HashMap<>();
        form.put("username", "sami");
        form.put("password", "secret1");
        form.put("email", "sami@example.com");
        form.put("userphone", "+962790000000");
        form.put("countryid", "1");
        form.put("custname", "Sami Haddad");
        form.put("custaddress", "Rainbow Street 12, Amman");
        store.call("signUpCust", form);
        // The account the server created last is this one, so its generated userid and custid are
        // read from the end of the list.
        Map<String, String> account = store.accounts.get(store.accounts.size() - 1);
        ApiResponse customer = new ApiResponse();
        customer.userId = Integer.parseInt(account.get("userid"));
        customer.customerId = Integer.parseInt(account.get("custid"));
        customer.userName = "sami";
        customer.customerName = "Sami Haddad";
        customer.email = "sami@example.com";
        customer.phone = "+962790000000";
        customer.countryId = 1;
        customer.countryName = "Jordan";
        customer.countryCode = "+962";
        customer.address = "Rainbow Street 12, Amman";
        customer.loggedIn = true;
        // Writes the customer locally with loggedIn set, which the launch routing treats as signed
        // in.
        new CustomerDbHelper(context).insertCustomer(customer);
        return customer;
    }

    /**
     * Runs the body as on a device with no connection: every https handshake is refused, which
     * Volley reports as a NoConnectionError.
     */
    static void offline(Runnable body) throws Exception {
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        // load(null, null) initialises an empty key store, so the trust manager built from it
        // accepts no server certificate.
        KeyStore none = KeyStore.getInstance(KeyStore.getDefaultType());
        none.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(none);
        SSLContext refused = SSLContext.getInstance("TLS");
        refused.init(null, trust.getTrustManagers(), null);
        // Replaces the process-wide default, so every https connection made through
        // HttpsURLConnection fails its handshake until the default is restored.
        HttpsURLConnection.setDefaultSSLSocketFactory(refused.getSocketFactory());
        try {
            body.run();
        } finally {
            // Restored in finally so a failing body does not leave later tests offline.
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The row view at the given adapter position, laid out first.
     */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 make the list lay out its children; without a layout,
        // findViewHolderForAdapterPosition has no holder to return. A position that still has no
        // holder makes this throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The last started activity of the given type, or null.
     */
    static Intent started(android.app.Activity from, Class<?> type) {
        Intent found = null;
        // Drains every queued started intent and keeps the last match, so a later call only sees
        // activities started after this one. Intents with no component are skipped.
        for (Intent next; (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found = next;
        }
        return found;
    }

    /**
     * Lets replies in for the given time, for checks that nothing happened.
     */
    static void pause(long millis) {
        // Relies on await's 10-second limit, so a pause of 10000 ms or more fails the test instead
        // of returning.
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    static void await(BooleanSupplier done) {
        // Each round idles the main looper so posted replies run, checks the condition, then
        // sleeps 20 ms to let background threads progress. After 10 seconds the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("no reply in time");
    }
}
