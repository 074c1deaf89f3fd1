package app.cafe;

import com.velridex.redescafe.CafeMenuActivity;

import app.model.CartItem;

import java.util.ArrayList;

// captures the generic list type for deserialization
public class CafeMenuItemListType extends com.google.gson.reflect.TypeToken<ArrayList<CartItem>> {

    /**
     * The activity argument is not stored, and only the type parameter matters.
     */
    public CafeMenuItemListType(CafeMenuActivity cafeMenuActivity) {
    }
}
