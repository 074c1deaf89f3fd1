/*
 * Lists cart entries from a CartItem list in item_cart rows, showing quantity, name, size, price,
 * total, notes, additions and cafe name. Tapping a row opens EditCartActivity through
 * EditCartClickListener. The row's delete button hands removal to RemoveCartItemListener, which
 * updates items, totalPrice and the saved cart, then reports the new count through
 * cartChangeListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velridex.redescafe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listeners.ItemsListener;
import app.model.CartItem;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0; RemoveCartItemListener recomputes it from the price of each remaining item.
     */
    public double totalPrice = 0;
    /**
     * May stay null; RemoveCartItemListener checks for null before calling it.
     */
    public ItemsListener cartChangeListener;
    public List<CartItem> items;
    public Context context;

    public CartAdapter(Context context, ArrayList<CartItem> dataset) {
        // Keeps the caller's list object, so removals made through this field change that list
        // too.
        this.items = dataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder viewHolder = (CartViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new EditCartClickListener(this,position));
        // A sizeId above 1 appends the size name; for example, quantity 2, name "Latte" and size
        // "Large" give "2 Latte , Large". A sizeId of 1 or lower shows only the quantity and name.
        if (items.get(position).sizeId>1){
            viewHolder.nameText.setText(items.get(position).quantity +
                    " " + items.get(position).itemCartName +" , "+items.get(position).sizeName);
        }else{
            viewHolder.nameText.setText(items.get(position).quantity +
                    " " + items.get(position).itemCartName);
        }

        // itemTotal is formatted to two decimals in the device locale, so 7.5 becomes "7.50", or
        // "7,50" where a comma is the decimal mark; price is shown unformatted.
        viewHolder.totalText.setText(context.getResources().getString(R.string.item_total) + " "+
                String.format(Locale.getDefault(), "%.2f", items.get(position).itemTotal));
        viewHolder.priceText.setText(context.getResources().getString(R.string.item_price) + " " +
                items.get(position).price);
        // Empty notes or additions set their view to GONE so the row collapses around them; others
        // show it again, as the row may be recycled.
        if (!items.get(position).notes.equals("")) {
            viewHolder.notesText.setText(items.get(position).notes);
            viewHolder.notesText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notesText.setVisibility(View.GONE);
        }
        if (!items.get(position).additionalFeatures.equals("")) {
            viewHolder.additionsText.setText(items.get(position).additionalFeatures);
            viewHolder.additionsText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.additionsText.setVisibility(View.GONE);
        }

        viewHolder.cafeNameText.setText(items.get(position).cafeName);
        // The listener captures the bound position, which RemoveCartItemListener uses to index
        // both this list and the saved cart.
        viewHolder.removeButton.setOnClickListener(new RemoveCartItemListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView priceText;
        public final TextView cafeNameText;
        public final TextView totalText;
        public final TextView notesText;
        public final TextView additionsText;
        public final ImageButton removeButton;
        public final View itemView;

        public CartViewHolder(View v) {
            super(v);
            itemView = v;
            removeButton = v.findViewById(R.id.ibDelCartList);
            nameText = v.findViewById(R.id.tvIteminCart);
            priceText = v.findViewById(R.id.tvItemPriceCart);
            cafeNameText = v.findViewById(R.id.tvCartCafeName);
            totalText = v.findViewById(R.id.tvItemTotalCart);
            notesText = v.findViewById(R.id.tvNotesCart);
            additionsText = v.findViewById(R.id.tvAddtionalCart);
        }

    }
}
