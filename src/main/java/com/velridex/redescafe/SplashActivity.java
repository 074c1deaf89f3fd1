package com.velridex.redescafe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.db.CustomerDbHelper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the splash layout for about three seconds, then opens the next screen from the saved
 * version and customer data.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Same version or an upgrade: no customer opens sign-up, customer 1 still signed in opens
     * SetAddress, otherwise login. First run always opens sign-up. A lower version than the saved
     * one starts no screen.
     */
    public static void routeToNextScreen(SplashActivity splashActivity) {
        Intent intent;
        CustomerDbHelper session = new CustomerDbHelper(splashActivity);
        int versionCode;
        try {
            PackageInfo Info = splashActivity.getPackageManager().getPackageInfo(splashActivity.getPackageName(), 0);
            versionCode = Info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns before saving the version, so the next launch still sees the old value.
            return;
        }

        // Get the shared preferences
        SharedPreferences myPrefs = splashActivity.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // -1 means no version was ever stored, so this is the first launch.
        int savedVersionCode = myPrefs.getInt("version_code", -1);

        // savedVersionCode is read before the version is written at the end, so the comparisons
        // use the previous run's value.
        if (versionCode == savedVersionCode) { // normal run
            // When the count is above zero, a customer with id 1 is assumed to exist.
            if (session.getCustomerCount() == 0) // zero login user,new to app
                intent = new Intent(splashActivity, SignUpActivity.class);
            else if (session.getCustomerById(1).loggedIn) // signed in
                intent = new Intent(splashActivity, SetAddressActivity.class);
            else
                intent = new Intent(splashActivity, LoginActivity.class);
            splashActivity.startActivity(intent);
        } else if (savedVersionCode == -1) { // newCustomer run
            session.getCustomerById(1);// try visit login table
            intent = new Intent(splashActivity, SignUpActivity.class);
            splashActivity.startActivity(intent);
        } else if (versionCode > savedVersionCode) {//new update since last use
            if (session.getCustomerCount() == 0) // zero login user,new to app
                intent = new Intent(splashActivity, SignUpActivity.class);
            else if (session.getCustomerById(1).loggedIn) // signed in
                intent = new Intent(splashActivity, SetAddressActivity.class);
            else
                intent = new Intent(splashActivity, LoginActivity.class);
            splashActivity.startActivity(intent);
        }

        // set current build version in shared prefs
        myPrefs.edit().putInt("version_code", versionCode).apply();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getActionBar() != null)
            getActionBar().hide();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Routing and finish happen in finally, so the splash still moves on if the
                    // sleep is interrupted.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    routeToNextScreen(SplashActivity.this);
                    // Finishing removes the splash, so Back does not return to it.
                    finish();
                }
            }
        };
        t.start();
    }
}
