package app.listeners;

import java.util.ArrayList;

import app.model.CartItem;

public interface ItemsListener {
    void onCartSizeChanged(int count);
    /**
     * Delivers the edited cart together with the position of the item that changed.
     */
    void onItemChanged(ArrayList<CartItem> items, int position);
}
