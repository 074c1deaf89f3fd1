/*
 * Shows each InvoiceRecord of an order as one row of a RecyclerView. The adapter keeps the list
 * passed to its constructor and reads it by position. onCreateViewHolder inflates the order_item
 * layout into an ItemViewHolder, and onBindViewHolder fills that holder's five text views from the
 * record at that position, with price labels taken from the given context's string resources.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velridex.redescafe.R;

import app.model.InvoiceRecord;

import java.util.ArrayList;

public class OrderItemAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The list is stored as passed in, not copied. getItemCount and onBindViewHolder read it
     * directly, so it must not be null and its indices are the adapter positions.
     */
    public ArrayList<InvoiceRecord> items;

    public OrderItemAdapter(Context context, ArrayList<InvoiceRecord> item) {
        this.context = context;
        this.items = item;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView addonsView, notesView, orderView, pricePerUnitView, totalView;

        /**
         * Looks up the five text views once per inflated row, so binding does not search the view
         * tree again.
         */
        public ItemViewHolder(View v) {
            super(v);
            addonsView = (TextView) v.findViewById(R.id.tvOAItemaddfetu);
            notesView = (TextView) v.findViewById(R.id.tvOAItemNotes);
            orderView = (TextView) v.findViewById(R.id.tvOAItemOrder);
            pricePerUnitView = (TextView) v.findViewById(R.id.tvOAItemPricePerUnit);
            totalView = (TextView) v.findViewById(R.id.tvOAItemTotal);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        InvoiceRecord invoiceRecord = items.get(position);

        // A sizeId above 1 appends sizeName and shows sizePrice as the price. A sizeId
        // of 0, 1 or a negative value shows pricePerUnit instead.
        if (invoiceRecord.sizeId > 1) {
            // The cast truncates toward zero, so a quantity of 2.9 shows as 2.
            itemHolder.orderView.setText((int) invoiceRecord.quantity + " "
                    + invoiceRecord.itemName + " , " + invoiceRecord.sizeName); // QUANTITY + ITEM NAME
            itemHolder.pricePerUnitView.setText(context.getResources().getString(R.string.item_price)
                    + " " + invoiceRecord.sizePrice); // PRICE LABEL + PRICE PER UNIT
        } else {
            itemHolder.orderView.setText((int) invoiceRecord.quantity + " "
                    + invoiceRecord.itemName); // QUANTITY + ITEM NAME
            itemHolder.pricePerUnitView.setText(context.getResources().getString(R.string.item_price)
                    + " " + invoiceRecord.pricePerUnit); // PRICE LABEL + PRICE PER UNIT
        }
        // Both branches take the total line from itemTotal.
        itemHolder.totalView.setText(context.getResources().getString(R.string.item_total)
                + " " + invoiceRecord.itemTotal);
        // Add-ons and notes are shown as stored, and nothing is hidden when they are empty.
        itemHolder.addonsView.setText(invoiceRecord.additionalFeatures);
        itemHolder.notesView.setText(invoiceRecord.notes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
