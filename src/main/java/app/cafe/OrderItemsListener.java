/*
 * Loads the items of one order into the order status screen. A reply mentioning
 * "resultordersforcust" hides the orders list. Otherwise each element of the AllOrdersbyInvoiceId
 * array becomes an InvoiceRecord appended to the activity's orders, the total label is set from
 * the rows, and the adapter is refreshed once at the end.
 */
package app.cafe;

import android.view.View;

import com.velridex.redescafe.OrderStatusActivity;
import com.velridex.redescafe.R;

import app.model.InvoiceRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemsListener implements com.android.volley.Response.Listener {
    public final OrderStatusActivity orderStatusActivity;

    @Override


    public void onResponse(Object response) {
        String res = (String) response;
        JSONObject jsonObject = null;
        try {
            // Substring check on the raw text before parsing. The list is made invisible, not
            // gone, so it keeps its layout space.
            if (res.contains("resultordersforcust")) {
                orderStatusActivity.ordersList.setVisibility(View.INVISIBLE);
            } else {
                //the order items has been received successfully
                jsonObject = new JSONObject(res);

                JSONArray ordersArr = jsonObject.getJSONArray("AllOrdersbyInvoiceId");
                for (int i = 0; i < ordersArr.length(); i++) {


                    JSONObject obj = ordersArr.getJSONObject(i);
                    InvoiceRecord record = new InvoiceRecord();
                    record.quantity = obj.getDouble("Item_Quantity");
                    record.pricePerUnit = obj.getDouble("Price_Per_Unit");
                    record.itemTotal = obj.getDouble("item_total");
                    record.additionalFeatures = obj.getString("additonal_features");
                    record.notes = obj.getString("notes");
                    record.itemName = obj.getString("Cafe_MenuItem");
                    record.sizeName = obj.getString("Size_Name");
                    record.sizeId = obj.getInt("Size_Id");
                    record.sizePrice = obj.getDouble("Size_Price");
                    // Set on every row, so the last row's total field is the one left on screen.
                    // It is printed as a Java double after the total label and a space, e.g. 12.5
                    // or 12.0.
                    orderStatusActivity.totalText.setText(orderStatusActivity.getResources().getString(R.string.total) + " " + obj.getDouble("total"));
                    // Appended to the shared list without clearing it first, so a repeated
                    // response adds its rows again.
                    orderStatusActivity.orders.add(record);
                }
                //update the UI adapter
                orderStatusActivity.adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // A missing or mistyped key ends the loop here. Rows read so far stay in the list, but
            // the adapter is not notified and no message is shown.
            e.printStackTrace();

        }
    }

    public OrderItemsListener(OrderStatusActivity orderStatusActivity) {
        this.orderStatusActivity = orderStatusActivity;
    }
}
