/*
 * Handles the send button of the forgot-password dialog. The trimmed email text is checked first:
 * an empty entry gets a "required" error on the field, and anything else is posted to the
 * isEmailExistCust service through Volley. The answer reaches an EmailExistsCallback built here,
 * which reads this listener's fields to reach the activity, the input field and the dialog. The
 * request is asynchronous, so the dialog stays open until that callback acts.
 */
package com.velridex.redescafe;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.cafe.CustomerResultListener;
import app.cafe.EmailRequest;
import app.cafe.LoginErrorListener;
import app.listeners.FlagListener;

public class EmailCheckClickListener implements View.OnClickListener {

    /**
     * Kept public so EmailExistsCallback can reach the LoginActivity through it when the server
     * answers.
     */
    public final ForgotPasswordClickListener forgotPasswordClickListener;
    public final EditText emailInput;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        // If getText returns null, the click does nothing at all.
        if (emailInput.getText() != null) {
            // An empty field, or one of spaces alone, gets the "required" error and no request is
            // sent.
            if (emailInput.getText().toString().trim().length() > 0) {
                /**************Email Check Request********************************/

                LoginActivity activity = forgotPasswordClickListener.loginActivity;
                // The same trimmed value that passed the emptiness check is sent, and it is also
                // handed to the callback.
                String requestedEmail = emailInput.getText().toString().trim();
                FlagListener flagListener = new EmailExistsCallback(this, requestedEmail);
                // The false value is copied into a new one-element array for
                // CustomerResultListener.
                boolean isExist = false;

                String url = "https://www.orders-backend.example/WebService.asmx/" + "isEmailExistCust";
                // A new request queue is created on each click.
                RequestQueue requestQueue = Volley.newRequestQueue(activity);

                // Method 1 is POST
                EmailRequest stringRequest = new EmailRequest
                        (activity, Request.Method.POST, url, new CustomerResultListener(activity, new boolean[] {isExist}, flagListener), new LoginErrorListener(activity), requestedEmail);
                // The request runs in the background, so onClick returns before there is any
                // answer.
                requestQueue.add(stringRequest);

            } else {
                emailInput.setError(forgotPasswordClickListener.loginActivity.getResources().getString(R.string.required));
            }
        }
    }


    public EmailCheckClickListener(ForgotPasswordClickListener forgotPasswordClickListener, EditText emailInput, AlertDialog dialog) {
        this.forgotPasswordClickListener = forgotPasswordClickListener;
        this.emailInput = emailInput;
        this.dialog = dialog;
    }

}
