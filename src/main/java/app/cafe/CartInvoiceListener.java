/*
 * Handles the server reply to an invoice-creation request started from CartActivity. The body is
 * parsed as JSON, and its resultinvoice string is passed to the callback when it differs from "0".
 * Every other outcome ends in an error toast.
 */
package app.cafe;

import android.widget.Toast;

import app.listeners.InvoiceCallback;

import com.velridex.redescafe.CartActivity;
import com.velridex.redescafe.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CartInvoiceListener implements com.android.volley.Response.Listener {
    public final CartActivity activity;
    /**
     * This must be a CartActivity.CheckoutListener.InvoiceHandler, because onResponse casts it to
     * that type; any other InvoiceCallback throws ClassCastException there.
     */
    public final InvoiceCallback callback;

    public CartInvoiceListener(CartActivity activity,
                               InvoiceCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            JSONObject invoiceObject = new JSONObject(response);
            String invoiceResult = invoiceObject.getString("resultinvoice");
            // The value is compared as text, so "0" means failure, while any other string, such as
            // "1045", is forwarded as the created invoice value.
            if (!invoiceResult.equals("0")) {
                ((CartActivity.CheckoutListener.InvoiceHandler) callback).onInvoiceCreated(invoiceResult);
            }else{
                Toast.makeText(activity.context, activity.getResources().getString(R.string.error_create_invoice), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks resultinvoice, gets the same toast as an
            // explicit "0".
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getResources().getString(R.string.error_create_invoice), Toast.LENGTH_SHORT).show();
        }
    }
}
