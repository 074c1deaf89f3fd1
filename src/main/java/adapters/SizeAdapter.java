/*
 * Lists an item's sizes as RecyclerView rows, each with a radio button, and reports a pick to a
 * RecordListener. The selected button is held in static fields, so the single-choice state is
 * shared by every SizeAdapter instance. onBindViewHolder records the button of an already selected
 * size there. It also gives each button a SizeClickListener that unchecks the previous selection.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velridex.redescafe.R;

import app.listeners.RecordListener;
import item.Sizes;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter {
    public Context context; // CONTEXT OF PARENT
    public RecordListener listener; // TO SAVE THE RECORDS
    public List<Sizes> sizes; // SIZES LIST
    public static RadioButton selectedButton; // TO UN_CHECK LAST SELECTED RADIO BUTTON
    public static int selectedPosition; // SAVE THE POSITION FOR SIZE RECORD

    public static class SizeViewHolder extends RecyclerView.ViewHolder {
        public final TextView sizeView; // ITEM SIZE
        public final TextView priceView;
        public final RadioButton radioButton; // ITEM SIZE RADIO BUTTON

        public SizeViewHolder(View v) {
            super(v);
            sizeView = (TextView) v.findViewById(R.id.tvItemSize);
            radioButton = (RadioButton) v.findViewById(R.id.rbItemSize);
            priceView = (TextView) v.findViewById(R.id.tvItemSizePrice);
        }
    }

     /**
      * Only the context is set here. sizes must be assigned before the list is laid out, since
      * getItemCount reads its size. listener may stay null.
      */
     public SizeAdapter(Context context) {
         this.context = context;
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sizes, parent, false);

        return new SizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SizeViewHolder sizeHolder = (SizeViewHolder) holder;
        final Sizes size = sizes.get(position); // DATA FOR THE ROW
        // The tag carries the row position, which SizeClickListener reads to update the model on
        // click.
        sizeHolder.radioButton.setTag(new Integer(position));
        sizeHolder.sizeView.setText(size.getSizeName());
        sizeHolder.priceView.setText(context.getResources().getString(R.string.price) + " " + size.getPrice());
        // The check state comes from the model, so a recycled button shows its new row's state,
        // not the state it had before.
        sizeHolder.radioButton.setChecked(size.isSelected());
        if (size.isSelected()) selectedButton = sizeHolder.radioButton; // unchecked when another is picked
        sizeHolder.radioButton.setOnClickListener(new SizeClickListener(this, size, position));
    }

}
