/*
 * Dialog button handler that sends the user from SetAddressActivity to SignUpActivity and closes
 * the address screen.
 */
package app.cafe;

import android.content.DialogInterface;
import android.content.Intent;

import com.velridex.redescafe.SetAddressActivity;
import com.velridex.redescafe.SignUpActivity;

public class GoToSignUpListener implements DialogInterface.OnClickListener {
    public final SetAddressActivity activity;

    public GoToSignUpListener(SetAddressActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        // The sign-up screen is started before finish, which removes the address activity, so
        // going back from sign-up does not return to it.
        activity.startActivity(intent);
        activity.finish();
        dialog.dismiss();
    }
}
