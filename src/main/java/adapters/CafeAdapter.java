/*
 * Shows a list of cafes in a RecyclerView, binding each CustomerRecord's name, address, image,
 * open status and delivery time to a row inflated from cafe_item. The adapter holds two lists:
 * allCafes is the full set given to the constructor, and displayedCafes is what rows and click
 * listeners index into. Both start as the same list, and CafeFilter later swaps displayedCafes for
 * a filtered one. Clicking a row or its name opens the cafe's menu screen through listeners that
 * read displayedCafes at the bound position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velridex.redescafe.R;

import java.util.ArrayList;
import java.util.List;

import app.model.CustomerRecord;

public class CafeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full, unfiltered list, which CafeFilter searches on every query.
     */
    public List<CustomerRecord> allCafes;
    /**
     * Rows, the item count and the click listeners all read this list, so every position refers to
     * it and not to allCafes.
     */
    public List<CustomerRecord> displayedCafes;
    public Context context;

    public CafeAdapter(Context context, ArrayList<CustomerRecord> listCafe) {
        this.allCafes = listCafe;
        this.context = context;
        // Both fields point at the same list object, so until a filter runs, changes to that list
        // show up in the displayed rows directly.
        displayedCafes = allCafes;
        context.getSharedPreferences("CartItems", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cafe_item, parent, false);
        return new CafeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CafeViewHolder viewHolder = (CafeViewHolder) holder;
        final CustomerRecord item = displayedCafes.get(position);
        viewHolder.nameText.setText(item.name);
        viewHolder.addressText.setText(item.address);
        // Only a non-empty image name triggers a load, and an empty one shows the placeholder.
        // Clearing the view first keeps a recycled row from showing the previous cafe's picture.
        if (!item.imageUrl.equals("")) {
            viewHolder.cafeImage.setBackgroundResource(0);
            viewHolder.cafeImage.setImageBitmap(null);
            com.bumptech.glide.Glide.with(context)
                    .load(("http://www.menuhost.example/CafeRestAccImages/") + item.imageUrl)
                    .placeholder(R.drawable.healthy_food_512)
                    .error(R.drawable.healthy_food_512)
                    .into(viewHolder.cafeImage);
        } else {
            // Cancels any pending Glide load for this recycled view, so a late result cannot
            // overwrite the placeholder set next.
            com.bumptech.glide.Glide.with(context).clear(viewHolder.cafeImage);
            viewHolder.cafeImage.setImageResource(R.drawable.healthy_food_512);
        }

        // status selects the "opened" text with the green dot. Otherwise the row shows the
        // closed/busy text with the plain dot.
        if (item.status) {
            viewHolder.statusText.setText(context.getResources().getString(R.string.opened));
            viewHolder.statusDot.setBackgroundResource(R.drawable.greendot);
        } else {
            viewHolder.statusText.setText(context.getResources().getString(R.string.closed_or_busy));
            viewHolder.statusDot.setBackgroundResource(R.drawable.dot);
        }
        // For example, deliveryWithin "25" shows "25" followed by the localized minutes word.
        viewHolder.deliveryTimeText.setText(item.deliveryWithin+" "+context.getResources().getString(R.string.minutes));

        // Both listeners capture the position at bind time and look it up in displayedCafes only
        // when clicked.
        viewHolder.nameText.setOnClickListener(new CafeClickListener(this,position));
        viewHolder.itemView.setOnClickListener(new CafeImageClickListener(this,position));
        // The last shown row hides its divider.
        if (position == displayedCafes.size() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            // The divider is made visible again because a recycled holder may last have been bound
            // as the final row.
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the currently filtered rows.
        return displayedCafes.size();
    }

    @Override
    public Filter getFilter() {
        // A new CafeFilter is built on each call, and its only state is the adapter it writes back
        // to.
        return new CafeFilter(this);
    }

    /**
     * Looks up each row's views once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    public class CafeViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView addressText;
        public final TextView deliveryTimeText;
        public final ImageView cafeImage;
        public final TextView statusText;
        public final ImageView statusDot;
        public final View divider;
        public final View itemView;

        public CafeViewHolder(View view) {
            super(view);
            itemView = view;
            nameText = itemView.findViewById(R.id.tvCafeRestName);
            addressText = itemView.findViewById(R.id.tvAddress);
            deliveryTimeText = itemView.findViewById(R.id.tvDeliveryWithin);
            cafeImage = itemView.findViewById(R.id.ivItemRestCafe);
            statusText = itemView.findViewById(R.id.tvStatus);
            statusDot = itemView.findViewById(R.id.ivStatus);
            divider = itemView.findViewById(R.id.divider);
        }
    }


}
