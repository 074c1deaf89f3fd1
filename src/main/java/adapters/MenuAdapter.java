/*
 * Shows a cafe's menu items as cafe_menu_item rows, each with a name, either a price or a
 * priced-on-selection label, and an image loaded from the server. Like CafeAdapter, it keeps
 * allItems and displayedItems, and MenuFilter replaces displayedItems. Tapping a row or its name
 * goes through openMenuItem. That method first reads the saved cart from SharedPreferences to keep
 * the cart to one cafe, then either opens CustomiseActivity for an available item or shows a
 * toast.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velridex.redescafe.CafeMenuActivity;
import com.velridex.redescafe.CustomiseActivity;
import com.velridex.redescafe.R;

import java.util.ArrayList;
import java.util.List;

import app.model.CartItem;
import app.model.OrderDetails;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Unfiltered items, which MenuFilter searches.
     */
    public List<OrderDetails> allItems;
    /**
     * Rows, the item count and openMenuItem all index this list.
     */
    public List<OrderDetails> displayedItems;
    public Context context;

    public MenuAdapter(Context context, ArrayList<OrderDetails> dataset) {
        this.allItems = dataset;
        this.displayedItems = allItems;
        this.context = context;
    }

    // A cart may only hold items from one cafe; an empty cart reports cafe id 0.
    public static void openMenuItem(MenuAdapter adapter, int position) {
        // The current cafe id comes from the "CafeName" preferences and defaults to -1 when no id
        // was stored.
        SharedPreferences cafeNamePref = adapter.context.getSharedPreferences("CafeName", Context.MODE_PRIVATE);
        int sharedCafeId = cafeNamePref.getInt("keyCafeId", -1);
        int cartCafeId = adapter.getCartCafeId();
        // For example, a cart from cafe 5 with current cafe 5 is allowed, and an empty cart (0)
        // allows any cafe. A cart from cafe 5 with current cafe 7 shows the
        // cannot-order-from-several-cafes message instead.
        boolean multipleAllowed = cartCafeId == sharedCafeId || cartCafeId == 0;
        if (multipleAllowed) {
            // When available is false, only the unavailable message is shown and nothing opens.
            if (adapter.displayedItems.get(position).available) {
                // Item fields travel under other keys: customCategoryId as "Category_Id",
                // description as "descr" and imageUrl as "imgurl".
                Intent intent = new Intent(adapter.context, CustomiseActivity.class);
                intent.putExtra("menuItemId", adapter.displayedItems.get(position).menuItemId);
                intent.putExtra("menuItem", adapter.displayedItems.get(position).itemName);
                intent.putExtra("price", adapter.displayedItems.get(position).price);
                intent.putExtra("Category_Id", adapter.displayedItems.get(position).customCategoryId);
                intent.putExtra("descr", adapter.displayedItems.get(position).description);
                intent.putExtra("imgurl", adapter.displayedItems.get(position).imageUrl);
                // The cafe name comes from CafeMenuActivity's static field, not from the item.
                intent.putExtra("cafeName", CafeMenuActivity.cafeName);
                intent.putExtra("hasSize", adapter.displayedItems.get(position).hasSize);
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.item_is_unavailable), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cannot_order_multi_res), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cafe_menu_item, parent, false);
        LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_section_header, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderDetails item = displayedItems.get(position);
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.nameText.setText(item.itemName);
        // hasSize true means the price depends on the selection, so the fixed price is replaced
        // by a generic label.
        if (!item.hasSize) {
            viewHolder.priceText.setText(context.getResources().getString(R.string.price) + " " + item.price);
        } else {
            viewHolder.priceText.setText(context.getResources().getString(R.string.priceonselection));
        }
        // imageUrl is the image file name appended to the images URL. An empty name hides the
        // image view instead of loading; a name shows it again.
        if (!item.imageUrl.equals("")) {
            viewHolder.menuImage.setBackgroundResource(0);
            viewHolder.menuImage.setImageBitmap(null);
            viewHolder.menuImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context)
                    .load(("http://www.menuhost.example/MenuItemsImages/") + item.imageUrl)
                    .placeholder(R.drawable.food__plate__knife_512)
                    .error(R.drawable.food__plate__knife_512)
                    .into(viewHolder.menuImage);
        }else{
            viewHolder.menuImage.setVisibility(View.INVISIBLE);
        }

        // Both listeners capture the bound position and resolve it against displayedItems only
        // when clicked.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuAdapter.openMenuItem(MenuAdapter.this, position);
            }
        });
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuAdapter.openMenuItem(MenuAdapter.this, position);
            }
        });
    }

    /**
     * Reads the cart JSON saved under "set" in "CartItems" and returns the first entry's cafeId,
     * which openMenuItem treats as the cafe of the whole cart. When the cart is missing or empty,
     * the list stays empty, get(0) throws, and 0 is returned.
     */
    public final int getCartCafeId() {
        SharedPreferences cartPref = context.getSharedPreferences("CartItems", Context.MODE_PRIVATE);
        String str = cartPref.getString("set", "");
        com.google.gson.Gson parser = new com.google.gson.Gson();
        ArrayList<CartItem> item = new ArrayList<>();
        if (!str.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<CartItem> type, so Gson
            // builds CartItem objects rather than maps.
            item = parser.fromJson(str, new com.google.gson.reflect.TypeToken<ArrayList<CartItem>>() {}.getType());
        }
        try {
            return item.get(0).cafeId;
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // displayedItems is null when the constructor received a null list; in that case this
        // reports zero rows instead of throwing.
        if (displayedItems == null) {
            return 0;
        } else {
            return displayedItems.size();
        }
    }


    @Override
    public Filter getFilter() {
        return new MenuFilter(this);
    }

    /**
     * Declared static, so holders keep no reference to the adapter; all binding happens in
     * onBindViewHolder.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView priceText;
        public final ImageView menuImage;
        public final View itemView;

        public MenuViewHolder(View v) {
            super(v);
            itemView = v;
            nameText = v.findViewById(R.id.tvMenuItem);
            menuImage = v.findViewById(R.id.ivMenuItem);
            priceText = v.findViewById(R.id.tvPrice);
        }
    }

}
