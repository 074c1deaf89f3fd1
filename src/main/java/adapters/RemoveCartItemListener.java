/*
 * Deletes one cart entry when its delete button is tapped, removing it from both the adapter's
 * in-memory list and the JSON cart saved under "set" in "CartItems". It then recomputes the
 * adapter's totalPrice, writes the shortened cart back, and tells cartChangeListener the new size.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import app.model.CartItem;

public class RemoveCartItemListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final int position;

    public RemoveCartItemListener(CartAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor cartEditor = adapter.context.getSharedPreferences("CartItems", Context.MODE_PRIVATE).edit();

        SharedPreferences sharedPreferences = adapter.context.getSharedPreferences("CartItems", Context.MODE_PRIVATE);
        com.google.gson.Gson parser = new com.google.gson.Gson();
        ArrayList<CartItem> cartList = new ArrayList<>();
        String cartString = sharedPreferences.getString("set", "");
        if (!cartString.isEmpty()) {
            // An empty or missing saved cart leaves cartList as a new empty list.
            cartList = parser.fromJson(cartString, new CartListType(adapter).getType());
        }

        // Both removals use the same index, which relies on items and the saved list being kept in
        // the same order.
        adapter.items.remove(position);
        cartList.remove(position);
        adapter.notifyDataSetChanged();

        // Rebuilt from scratch as the sum of price over the remaining items; for example, prices
        // 3.0 and 4.5 left give 7.5.
        adapter.totalPrice = 0;
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.totalPrice = adapter.totalPrice + adapter.items.get(i).price;

        }

        cartEditor.putString("set", parser.toJson(cartList));
        // apply() writes to disk in the background, while the in-memory preferences already hold
        // the new cart for later reads.
        cartEditor.apply();
        if (adapter.cartChangeListener != null) {
            adapter.cartChangeListener.onCartSizeChanged(adapter.items.size());
        }
    }
}
