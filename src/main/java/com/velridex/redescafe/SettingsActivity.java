package com.velridex.redescafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import d.b.c.k_2;
import d.n.b.a;
import d.n.b.q;
import d.n.b.y;
import d.u.f_2;

public class SettingsActivity extends k_2 {
    public static int launchSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);


        q manager = getSupportFragmentManager();
        y transaction_ayam = new a(manager);
        transaction_ayam.e(R.id.settings_frame, new SettingsFragment());
        transaction_ayam.c();
        d.b.c.a actionBar =getSupportActionBar();
        if(actionBar!=null){
            actionBar.f();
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

    public static class SettingsFragment extends f_2 {
        public Context context;
        @Override
        public void f(Bundle savedInstanceState, String rootKey) {
            if(launchSource==1) {
                h(R.xml.pref_report, rootKey);
            }else{
                h(R.xml.root_preferences, rootKey);

            }
                context =getActivity();

        }

        @Override
        public boolean c(Preference preference) {
            String key = preference.m;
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
