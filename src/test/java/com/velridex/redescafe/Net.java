package com.velridex.redescafe;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import webservice.OrderServer;

/**
 * Starts the web service stand-in and waits for replies, which Volley and Retrofit deliver on the
 * main looper.
 */
final class Net {
    private Net() {
    }

    static OrderServer.Store server() throws Exception {
        return OrderServer.start().store;
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no reply in time");
    }
}
