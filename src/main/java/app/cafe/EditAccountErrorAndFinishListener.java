package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

/**
 * Shows the same toasts as the other error listeners, but also closes the edit-account screen, so
 * any failure ends the activity.
 */
public class EditAccountErrorAndFinishListener implements e.a.b.q.a {
    public final EditAccountActivity editAccountActivity;

    public EditAccountErrorAndFinishListener(EditAccountActivity editAccountActivity) {
        this.editAccountActivity = editAccountActivity;
    }

    @Override


    public void onErrorResponse(e.a.b.v error) {

        String message = "";
        if (error instanceof e.a.b.k_2) {
            message = "";
        } else if (error instanceof e.a.b.t) {
            message = editAccountActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof e.a.b.a) {
            message = editAccountActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof e.a.b.n_2) {
            message = editAccountActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof e.a.b.m_2) {
            message = editAccountActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof e.a.b.u) {
            message = editAccountActivity.getResources().getString(R.string.time_out);
        }
        Toast.makeText(editAccountActivity.context, message, Toast.LENGTH_SHORT).show();
        // finish() runs for every error type, including those with an empty message.
        editAccountActivity.finish();
    }
}
