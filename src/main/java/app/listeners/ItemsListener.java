package app.listeners;

import java.util.ArrayList;

import app.model.CartItem;

public interface ItemsListener {
    void onPageSelected(int pageSelected);
    /**
     * Delivers the loaded items together with the page index they belong to.
     */
    void onItemsLoaded(ArrayList<CartItem> items, int pageselected);
}
