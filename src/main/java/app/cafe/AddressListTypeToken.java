package app.cafe;

import com.velridex.redescafe.SetAddressActivity;

import app.model.CartItem;

import java.util.ArrayList;

public class AddressListTypeToken extends e.c.e.d0.a<ArrayList<CartItem>> {
    public AddressListTypeToken(SetAddressActivity activity) {}
}
