/*
 * Hosts a preference screen whose content depends on the keyout extra: 1 loads pref_report, and
 * anything else, including a missing extra, loads root_preferences. The activity stores that extra
 * in the static launchSource. The nested fragment reads launchSource when it builds its
 * preferences and when the report item is clicked. Clicks on the known keys open the matching
 * activity.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Static so the nested static fragment can read it. It keeps the most recent launch's value
     * across instances.
     */
    public static int launchSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction_ayam = manager.beginTransaction();
        transaction_ayam.replace(R.id.settings_frame, new SettingsFragment());
        // commit() schedules the transaction to run later, so launchSource, set below, is already
        // in place when onCreatePreferences runs.
        transaction_ayam.commit();
        androidx.appcompat.app.ActionBar actionBar =getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
        Intent intent =getIntent();
        launchSource =intent.getIntExtra("keyout",0);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        findViewById(R.id.imSetBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        public Context context;
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            if(launchSource==1) {
                setPreferencesFromResource(R.xml.pref_report, rootKey);
            }else{
                setPreferencesFromResource(R.xml.root_preferences, rootKey);

            }
                // Set only after the preferences load. The click handler builds its intents with
                // this context.
                context =getActivity();

        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.getKey();
            // Each known key opens its screen and returns true to consume the click. Any other key
            // returns false, so the default preference handling applies.
            if(key.equals("account_info")){
                Intent intentAcc = new Intent(context, EditAccountActivity.class);
                startActivity(intentAcc);
                return true;
            }else if(key.equals("change_pwd")){
                Intent intentAcc2 = new Intent(context, ChangePwActivity.class);

                startActivity(intentAcc2);
                return true;

            }else if(key.equals("report")){
                Intent intentAcc2 = new Intent(context, ReportActivity.class);
                // A report opened from the report-only screen is given a fromSign extra of 2.
                if(launchSource==1){
                    intentAcc2.putExtra("fromSign",2);
                }
                startActivity(intentAcc2);
                return true;
            }else {

                return false;
            }

        }
    }
}
