package adapters;

import java.util.ArrayList;

import app.model.CartItem;

/**
 * Its field b is the list type handed to the parser when the saved cart is read.
 */
public class CartListType extends e.c.e.d0.a<ArrayList<CartItem>>{
    public CartListType(CartAdapter adapter) {
        super();
    }
}
