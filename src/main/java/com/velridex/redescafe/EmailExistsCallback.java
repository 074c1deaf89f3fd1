/*
 * Acts on the server's answer to whether an email is registered. If the email exists, it posts an
 * addNewReport request carrying that email and closes the dialog. If it does not, it puts an
 * "email not exist" error on the dialog's field and leaves the dialog open so the user can correct
 * it. All UI objects are reached through the EmailCheckClickListener that created it.
 */
package com.velridex.redescafe;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.cafe.ReportErrorListener2;
import app.cafe.ReportPasswordRequest;
import app.cafe.ReportResponseListener2;
import app.listeners.FlagListener;

public class EmailExistsCallback implements FlagListener {

    public final EmailCheckClickListener emailCheckClickListener;
    /**
     * This is the value captured when the check started, not a fresh read of the field.
     */
    public final String requestedEmail;

    @Override
    public void onToggled(boolean isExist) {
        if (isExist) {

            LoginActivity activity = emailCheckClickListener.forgotPasswordClickListener.loginActivity;
            // The email that was checked is sent, even if the field was edited during the check.

            /**************Report Request********************************/
            String url = "https://www.orders-backend.example/WebService.asmx/" + "addNewReport";
            // A new request queue is created for each report.
            RequestQueue requestQueue = Volley.newRequestQueue(activity.context);

            ReportPasswordRequest stringRequest = new ReportPasswordRequest
                    (activity, Request.Method.POST, url, new ReportResponseListener2(activity), new ReportErrorListener2(activity), requestedEmail);
            // With these values a request waits 30 seconds, gets one retry, and the backoff
            // multiplier of 1.0 keeps the same timeout for that retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(stringRequest);
            // The dialog closes right after the report is queued, before its response arrives.
            emailCheckClickListener.dialog.dismiss();
        } else {
            // The dialog is still showing here, so the user sees the error under the field.
            emailCheckClickListener.emailInput.setError(emailCheckClickListener.forgotPasswordClickListener.loginActivity.getResources().getString(R.string.email_not_exist));
        }
    }



    public EmailExistsCallback(EmailCheckClickListener emailCheckClickListener, String requestedEmail) {
        this.emailCheckClickListener = emailCheckClickListener;
        this.requestedEmail = requestedEmail;
    }

}
