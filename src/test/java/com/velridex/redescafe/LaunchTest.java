/*
 * Checks where the splash screen sends the user, based on the version code saved in preferences
 * and on whether a customer row exists and is signed in. route seeds the saved version, calls the
 * static routing step directly and reads the short class name of the activity it started.
 * withCustomer builds a splash that is never started and can store a customer first.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.db.CustomerDbHelper;
import app.model.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A savedVersion of -2 leaves the preference unwritten; any other value is committed
     * synchronously so the routing step reads it. Returns null when nothing was started.
     */
    private static String route(SplashActivity splash, int savedVersion) {
        if (savedVersion != -2) splash.getSharedPreferences("MyPrefsFile", 0).edit().putInt("version_code", savedVersion).commit();
        SplashActivity.routeToNextScreen(splash);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * null stores no customer at all, and the tests expect that to route like a first run.
     */
    private static SplashActivity withCustomer(Boolean loggedIn) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        if (loggedIn != null) {
            ApiResponse customer = new ApiResponse();
            customer.loggedIn = loggedIn;
            new CustomerDbHelper(splash).insertCustomer(customer);
        }
        return splash;
    }

    @Test
    public void splashOpensSignUpOnFirstRunAfterItsDelay() throws Exception {
        // setup posts the delayed route on creation; sleeping past the delay and then idling the
        // main looper lets it fire.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals(SignUpActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first run is expected to save version code 1.
        assertEquals(1, splash.getSharedPreferences("MyPrefsFile", 0).getInt("version_code", -1));
    }

    @Test
    public void sameVersionRoutesOnTheStoredCustomer() {
        assertEquals(".SignUpActivity", route(withCustomer(null), 1));
        assertEquals(".SetAddressActivity", route(withCustomer(true), 1));
    }

    @Test
    public void signedOutCustomerGoesToLogin() {
        assertEquals(".LoginActivity", route(withCustomer(false), 1));
    }

    @Test
    public void upgradeRoutesLikeANormalRunAndLowerVersionOpensNothing() {
        SplashActivity splash = withCustomer(true);
        // A saved 0 routes normally. A saved 5 opens nothing, yet the stored code is expected to
        // read 1 again afterwards.
        assertEquals(".SetAddressActivity", route(splash, 0));
        assertNull(route(splash, 5));
        assertEquals(1, splash.getSharedPreferences("MyPrefsFile", 0).getInt("version_code", -1));
        // A saved -1 is expected to route like a first run, to sign-up, even though the customer
        // is signed in.
        assertEquals(".SignUpActivity", route(withCustomer(true), -1));
    }
}
