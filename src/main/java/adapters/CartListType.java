/*
 * Gson type token describing ArrayList<CartItem>, so the saved cart JSON parses into a typed list
 * of CartItem objects.
 */
package adapters;

import java.util.ArrayList;

import app.model.CartItem;

public class CartListType extends com.google.gson.reflect.TypeToken<ArrayList<CartItem>>{
    public CartListType(CartAdapter adapter) {
        super();
    }
}
