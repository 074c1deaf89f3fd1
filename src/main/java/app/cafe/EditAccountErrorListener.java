package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.EditAccountActivity;
import com.velridex.redescafe.R;

/**
 * Shows a short toast for a failed edit-account request and leaves the activity open.
 */
public class EditAccountErrorListener implements e.a.b.q.a {
    public final EditAccountActivity editAccountActivity;

    public EditAccountErrorListener(EditAccountActivity editAccountActivity) {
        this.editAccountActivity = editAccountActivity;
    }

    @Override


    public void onErrorResponse(e.a.b.v error) {

        String message = "";
        // The first error type maps to an empty message.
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
        // Types not matched above keep the empty message, but a toast is still shown.
        Toast.makeText(editAccountActivity.context, message, Toast.LENGTH_SHORT).show();
    }
}
