/*
 * Opens EditCartActivity for the cart entry at a fixed position, copying each of the entry's
 * fields into the intent as extras. The position itself is sent too, so the edit screen can show
 * the entry and know which slot it came from.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.velridex.redescafe.EditCartActivity;

public class EditCartClickListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final int position;
    
    public EditCartClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, EditCartActivity.class);
        // Some keys differ from the field names: itemCartName travels as "item",
        // additionalFeatures as "additions", menuItemId as "itemId" and sizeId as "sizeid".
        intent.putExtra("item", adapter.items.get(position).itemCartName);
        intent.putExtra("quantity", adapter.items.get(position).quantity);
        intent.putExtra("itemTotal", adapter.items.get(position).itemTotal);
        intent.putExtra("price", adapter.items.get(position).price);
        intent.putExtra("notes", adapter.items.get(position).notes);
        intent.putExtra("additions", adapter.items.get(position).additionalFeatures);
        intent.putExtra("cafeName", adapter.items.get(position).cafeName);
        intent.putExtra("itemId", adapter.items.get(position).menuItemId);
        intent.putExtra("cafeId", adapter.items.get(position).cafeId);
        intent.putExtra("sizeid", adapter.items.get(position).sizeId);
        intent.putExtra("sizeName", adapter.items.get(position).sizeName);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
