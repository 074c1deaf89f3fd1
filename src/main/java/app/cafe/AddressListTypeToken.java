/*
 * Captures the generic type ArrayList<CartItem> for Gson deserialization; the activity argument is
 * ignored.
 */
package app.cafe;

import com.velridex.redescafe.SetAddressActivity;

import app.model.CartItem;

import java.util.ArrayList;

public class AddressListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<CartItem>> {
    public AddressListTypeToken(SetAddressActivity activity) {}
}
