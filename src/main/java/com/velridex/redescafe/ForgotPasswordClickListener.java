package com.velridex.redescafe;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the forgot-password dialog: an email field filling the dialog, a send button and a cancel
 * button.
 */
public class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginActivity loginActivity;

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final EditText input = new EditText(loginActivity.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);

        builder.setTitle(loginActivity.getResources().getString(R.string.retrieve_pw_title));

        /*****************Input Section****************************/
        builder.setMessage(loginActivity.getResources().getString(R.string.type_email));
        builder.setView(input);

        // set positive button: send
        builder.setPositiveButton(loginActivity.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Handled by the click listener set after the dialog is shown
            }
        });
        // set negative button: cancel
        builder.setNegativeButton(loginActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel closes the dialog without checking anything.
            public void onClick(DialogInterface dialog, int id) {
                // Clicking over cancel button
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // The dialog must be shown before the positive button is looked up, because the button
        // views are created when the dialog is first shown.
        dialog.show();
        // Replace the positive button's listener so the dialog stays open until the email is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EmailCheckClickListener(this, input, dialog));
    }


    public ForgotPasswordClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

}
