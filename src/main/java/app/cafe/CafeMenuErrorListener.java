package app.cafe;

import android.view.View;
import android.widget.Toast;

import com.velridex.redescafe.CafeMenuActivity;
import com.velridex.redescafe.R;

/**
 * Reports a failed menu request with a short toast, then hides the progress bar and shows the
 * prompt view.
 */
public class CafeMenuErrorListener implements e.a.b.q.a {
    public final CafeMenuActivity cafeMenuActivity;

    public CafeMenuErrorListener(CafeMenuActivity cafeMenuActivity) {
        this.cafeMenuActivity = cafeMenuActivity;
    }

    @Override


    public void onErrorResponse(e.a.b.v error) {

        String message = "";
        // The first error type maps to an empty message. Unmatched types keep it too, and a toast
        // is shown either way.
        if (error instanceof e.a.b.k_2) {
            message = "";
        } else if (error instanceof e.a.b.t) {
            message = cafeMenuActivity.getResources().getString(R.string.server_error);
        } else if (error instanceof e.a.b.a) {
            message = cafeMenuActivity.getResources().getString(R.string.authfailure_error);
        } else if (error instanceof e.a.b.n_2) {
            message = cafeMenuActivity.getResources().getString(R.string.parse_error);
        } else if (error instanceof e.a.b.m_2) {
            message = cafeMenuActivity.getResources().getString(R.string.no_connection);
        } else if (error instanceof e.a.b.u) {
            message = cafeMenuActivity.getResources().getString(R.string.time_out);
        }
        Toast.makeText(cafeMenuActivity.context, message, Toast.LENGTH_SHORT).show();
        // The loading state ends on every error path, whatever the message.
        cafeMenuActivity.progressBar.setVisibility(View.GONE);
        cafeMenuActivity.promptView.setVisibility(View.VISIBLE);
    }
}
