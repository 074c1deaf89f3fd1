package app.cafe;

import android.widget.Toast;

import com.velridex.redescafe.CartActivity;
import com.velridex.redescafe.R;

public class CartErrorListener2 implements e.a.b.q.a {
        public final CartActivity activity;

        public CartErrorListener2(CartActivity activity){
            this.activity = activity;
        }
        @Override
        public void onErrorResponse(e.a.b.v error) {
            String message;
            if (error instanceof e.a.b.k_2) {
                message = "";
            } else if (error instanceof e.a.b.t) {
                message = activity.getResources().getString(R.string.server_error);
            } else if (error instanceof e.a.b.a) {
                message = activity.getResources().getString(R.string.authfailure_error);
            } else if (error instanceof e.a.b.n_2) {
                message = activity.getResources().getString(R.string.parse_error);
            } else if (error instanceof e.a.b.m_2) {
                message = activity.getResources().getString(R.string.no_connection);
            } else if (error instanceof e.a.b.u) {
                message =  activity.getResources().getString(R.string.time_out);
            } else {
                message = "";
            }
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }

}
