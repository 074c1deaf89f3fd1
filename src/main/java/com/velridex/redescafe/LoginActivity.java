/*
 * Runs the login screen. On creation it reads the stored customer with id 1 and asks the server,
 * through Retrofit, whether that email is still registered; DeleteAccountLoginCallback handles the
 * answer. It then binds the views. Sign in posts the credentials to signInCust through Volley once
 * both fields pass the filled check. The forgot-password link opens the dialog handled by
 * ForgotPasswordClickListener, which reads this activity's context and resources through its
 * public fields.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.api.ApiService;
import app.cafe.DeleteAccountLoginCallback;
import app.cafe.LoginRequest;
import app.cafe.LoginRequestErrorListener;
import app.cafe.LoginResponseListener;
import app.db.CustomerDbHelper;
import app.util.AppUtils;

public class LoginActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate. ForgotPasswordClickListener and EmailExistsCallback read
     * it, so it must be set before any of their clicks can happen.
     */
    public Context context;

    public CustomerDbHelper dbHelper;

    public ImageView backImage, settingsButtonImage;
    public EditText usernameField, passwordField;
    public TextView signUpLink, forgotPasswordLink;
    public Button signInButton;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        context = LoginActivity.this;

        dbHelper = new CustomerDbHelper(context);
        ApiService service = AppUtils.getRetrofit().create(ApiService.class);
        // The check is enqueued, so it runs in the background while the rest of onCreate binds the
        // screen.
        service.isEmailRegistered(dbHelper.getCustomerById(1).email).enqueue(new DeleteAccountLoginCallback(this));


        /*********************Hide Action Bars********************************/
        if (getActionBar() != null){getActionBar().hide();}
        if ( getSupportActionBar() != null){getSupportActionBar().hide();}
        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        /****************Back Button & Setting Button Section******************/
        backImage = (ImageView)findViewById(R.id.ivsigninBack);
        settingsButtonImage = (ImageView)findViewById(R.id.ivGoSettings2);
        usernameField = (EditText)findViewById(R.id.etUsername);
        passwordField = (EditText)findViewById(R.id.etloginPassword);
        signInButton = (Button) findViewById(R.id.btnSignIn);
        signUpLink = (TextView)findViewById(R.id.tvGoToSignUp);
        forgotPasswordLink = (TextView)findViewById(R.id.tvForgotPass);


        settingsButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goSettings = new Intent(context, SettingsActivity.class);
                goSettings.putExtra("keyout", 1);
                startActivity(goSettings);
            }
        });


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /****************LOGIN SECTION******************/
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils gets this context before its isFilled checks are called.
                AppUtils.context = context;
                // The single & evaluates both checks, so the password field is checked even when
                // the username check fails.
                if(AppUtils.isFilled(usernameField) & AppUtils.isFilled(passwordField)) {

                    /****************Making a Request to Log in*****************/

                    String url = "https://www.orders-backend.example/WebService.asmx/" + "signInCust";

                    RequestQueue requestQueue = Volley.newRequestQueue(context);

                    // Method 1 is POST
                    LoginRequest stringRequest = new LoginRequest(LoginActivity.this, Request.Method.POST, url, new LoginResponseListener(LoginActivity.this), new LoginRequestErrorListener(LoginActivity.this));
                    // Same policy as the report request: a 30 second timeout, one retry and no
                    // backoff growth.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                    requestQueue.add(stringRequest);
                }
            }
        });


        /****************Sign Up Link Section******************/
        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent (context, SignUpActivity.class);
                startActivity(signUpIntent);
                // Finishing removes the login screen, so Back from sign-up does not return here.
                finish();
            }
        });



        /****************Forgot Password Section******************/

        forgotPasswordLink.setOnClickListener(new ForgotPasswordClickListener(this));


    }


    @Override
    public void onBackPressed() {
        // Only calls the default back behaviour, which the back image triggers as well.
        super.onBackPressed();
    }
}
