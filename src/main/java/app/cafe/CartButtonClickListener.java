/*
 * Click handler for the menu screen's cart button. Each click starts the cart activity with an
 * explicit intent built from the menu activity's context.
 */
package app.cafe;

import android.content.Intent;
import android.view.View;

import com.velridex.redescafe.CafeMenuActivity;
import com.velridex.redescafe.CartActivity;

public class CartButtonClickListener implements View.OnClickListener {
    public final CafeMenuActivity cafeMenuActivity;

    @Override

    public void onClick(View v) {
//start the cart activity
        Intent myIntent = new Intent(cafeMenuActivity.context, CartActivity.class);
        cafeMenuActivity.startActivity(myIntent);
    }

    public CartButtonClickListener(CafeMenuActivity cafeMenuActivity) {
        this.cafeMenuActivity = cafeMenuActivity;
    }
}
