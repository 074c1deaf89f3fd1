package app.cafe;

import com.velridex.redescafe.CafeMenuActivity;

import app.model.CartItem;

import java.util.ArrayList;

// captures the generic list type for deserialization
public class CafeMenuItemListType extends e.c.e.d0.a<ArrayList<CartItem>> {

    /**
     * The activity argument is not stored, and only the type parameter matters.
     */
    public CafeMenuItemListType(CafeMenuActivity cafeMenuActivity) {
    }
}
