package com.velridex.redescafe;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;

import d.b.c.j_2;

/**
 * Builds the forgot-password dialog: an email field filling the dialog, a send button and a cancel
 * button.
 */
public class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginActivity loginActivity;

    @Override
    public void onClick(View v) {
        j_2.a builder = new j_2.a(loginActivity.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final EditText input = new EditText(loginActivity.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);

        builder.a.d = loginActivity.getResources().getString(R.string.retrieve_pw_title);

        /*****************Input Section****************************/
        AlertController.b_2 AlertParams = builder.a;
        AlertParams.f = loginActivity.getResources().getString(R.string.type_email);
        AlertParams.p = input;

        // set positive button: send
        builder.c(loginActivity.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Handled by the click listener set after the dialog is shown
            }
        });
        // set negative button: cancel
        builder.b(loginActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel closes the dialog without checking anything.
            public void onClick(DialogInterface dialog, int id) {
                // Clicking over cancel button
                dialog.cancel();
            }
        });

        final j_2 dialog = builder.a();
        // The dialog must be shown before the positive button is looked up, because the button
        // views are created when the dialog is first shown.
        dialog.show();
        // Replace the positive button's listener so the dialog stays open until the email is checked.
        AlertController alertController = dialog.e;
        alertController.o.setOnClickListener(new EmailCheckClickListener(this, input, dialog));
    }


    public ForgotPasswordClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

}
