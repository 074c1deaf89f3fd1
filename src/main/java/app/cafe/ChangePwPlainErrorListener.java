package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.ChangePwActivity;

public class ChangePwPlainErrorListener implements e.a.b.q.a {
    public final ChangePwActivity activity;

    public ChangePwPlainErrorListener(ChangePwActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(e.a.b.v error) {
        String message;

        if (error instanceof e.a.b.k_2) {
            message = "";
        } else if (error instanceof e.a.b.t) {
            message = "Server Error";
        } else if (error instanceof e.a.b.a) {
            message = "AuthFailureError";
        } else if (error instanceof e.a.b.n_2) {
            message = "Parse Error";
        } else if (error instanceof e.a.b.m_2) {
            message = "No Connection";
        } else if (error instanceof e.a.b.u) {
            message = "Time Out";
        } else {
            message = "";
        }
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}
