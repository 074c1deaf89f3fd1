/*
 * Gson type token that captures ArrayList<CartItem>, so a JSON array can be read back as that
 * list.
 */
package app.cafe;

import com.google.gson.reflect.TypeToken;
import com.velridex.redescafe.MainActivity;

import app.model.CartItem;

import java.util.ArrayList;

public class ItemListToken extends TypeToken<ArrayList<CartItem>> {
    public ItemListToken(MainActivity activity) {
    }
}
