/*
 * Dialog button handler that only dismisses the dialog; the LoginActivity argument is accepted but
 * not stored.
 */
package app.cafe;

import android.content.DialogInterface;

import com.velridex.redescafe.LoginActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener{
    public DismissDialogListener(LoginActivity activity){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
