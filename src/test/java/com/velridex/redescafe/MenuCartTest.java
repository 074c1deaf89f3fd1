/*
 * Exercises the cafe list, a cafe's menu, the customise screen and the cart against the order
 * server, with a signed-in customer seeded before each test. The cart lives as a Gson JSON array
 * in the "CartItems" preferences. saveCart seeds it before a screen is created and savedCart reads
 * back what a screen wrote, so a seeded screen must be built after the write. Counts that depend
 * on the network are waited for with Net.await, and rows are laid out through Net.row before they
 * are clicked.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.model.CartItem;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class MenuCartTest {
    /**
     * The server's store, kept so a test can check whether any invoice was created.
     */
    OrderServer.Store server;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
        // The login activity is only built, never started, and serves as a context for the
        // customer database.
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
    }

    /**
     * itemTotal is derived as quantity times price, so quantity 2 at 1.5 gives 3.0. Size name,
     * notes and extras start empty.
     */
    private static CartItem item(int cafeId, int menuItemId, String name, int quantity, double price, int sizeId) {
        CartItem item = new CartItem();
        item.cafeId = cafeId;
        item.cafeName = "Bean Corner";
        item.menuItemId = menuItemId;
        item.itemCartName = name;
        item.quantity = quantity;
        item.price = price;
        item.itemTotal = quantity * price;
        item.sizeId = sizeId;
        item.sizeName = "";
        item.notes = "";
        item.additionalFeatures = "";
        return item;
    }

    private static void saveCart(android.content.Context context, CartItem... items) {
        // commit writes synchronously, so an activity built on the next line already sees the
        // cart.
        context.getSharedPreferences("CartItems", 0).edit().putString("set", new Gson().toJson(Arrays.asList(items))).commit();
    }

    private static CartItem[] savedCart(android.content.Context context) {
        // A missing cart reads as "[]", which gives an empty array rather than null.
        return new Gson().fromJson(context.getSharedPreferences("CartItems", 0).getString("set", "[]"), CartItem[].class);
    }

    @Test
    public void cafeListFiltersRefreshesAndCountsTheCart() throws Exception {
        // This first activity only serves as a context to seed the cart. The screen under test is
        // built after the write, so it reads two lines on creation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        saveCart(main, item(1, 12, "Turkish coffee", 1, 1.5, 1), item(1, 12, "Turkish coffee", 2, 1.5, 1));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.await(() -> screen.adapter.getItemCount() == 3);
        TextView badge = (TextView) screen.navigationView.getMenu().findItem(R.id.mycart).getActionView();
        // Two lines holding 1 and 2 of the same item show "2", so the badge counts cart lines, not
        // the quantity sum of 3.
        assertEquals("2", badge.getText().toString());
        // Running the filter's computation by itself leaves the adapter at three rows. Only typing
        // in the search field changes what is shown, and that happens asynchronously, hence the
        // waits.
        new adapters.CafeFilter(screen.adapter).performFiltering("mecca");
        assertEquals(3, screen.adapter.getItemCount());
        screen.searchEditText.setText("mecca");
        Net.await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Olive Leaf", screen.adapter.displayedCafes.get(0).name);
        screen.searchEditText.setText("");
        Net.await(() -> screen.adapter.getItemCount() == 3);
        // With https refused, a refresh ends in the no-connection toast. The wait runs inside
        // offline so the request fails before the socket factory is restored.
        Net.offline(() -> {
            screen.refreshButton.performClick();
            Net.await(() -> screen.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
        });
        screen.refreshButton.performClick();
        // Back online, the refresh reloads three cafes, and the third row is expected to show the
        // closed-or-busy status.
        Net.await(() -> screen.cafes.size() == 3);
        TextView closed = Net.row(screen.cafeList, 2).findViewById(R.id.tvStatus);
        assertEquals(screen.getString(R.string.closed_or_busy), closed.getText().toString());
    }

    private CafeMenuActivity menu(int cafeId) {
        // The extras give the cafe id, a name and an empty image url. The wait makes sure the menu
        // has loaded before a test touches rows.
        CafeMenuActivity screen = Robolectric.buildActivity(CafeMenuActivity.class,
                new Intent().putExtra("keyCafeId", cafeId).putExtra("cafeName", "Bean Corner").putExtra("crimgurl", "")).setup().get();
        Net.await(() -> screen.adapter.getItemCount() > 0);
        return screen;
    }

    @Test
    public void menuFiltersAndRefusesUnavailableItemsAndAnotherCafesCart() {
        CafeMenuActivity screen = menu(1);
        // Lays the list out first. The holder at position 1 has its picture hidden, and rebinding
        // the same holder to position 0 shows it, so binding sets the visibility both ways on a
        // reused holder.
        Net.row(screen.menuRecycler, 1);
        androidx.recyclerview.widget.RecyclerView.ViewHolder noPicture = screen.menuRecycler.findViewHolderForAdapterPosition(1);
        assertEquals(android.view.View.INVISIBLE, noPicture.itemView.findViewById(R.id.ivMenuItem).getVisibility());
        screen.adapter.onBindViewHolder(noPicture, 0);
        assertEquals(android.view.View.VISIBLE, noPicture.itemView.findViewById(R.id.ivMenuItem).getVisibility());
        // Again the filter computation alone changes nothing. Typing "CAKES" narrows the menu to
        // one item, and tapping that item gives the unavailable toast.
        new adapters.MenuFilter(screen.adapter).performFiltering("CAKES");
        assertEquals(3, screen.adapter.getItemCount());
        screen.searchEdit.setText("CAKES");
        Net.await(() -> screen.adapter.getItemCount() == 1);
        Net.row(screen.menuRecycler, 0).performClick();
        assertEquals(screen.getString(R.string.item_is_unavailable), ShadowToast.getTextOfLatestToast());

        // A cart holding a line from cafe 2 makes a tap on an item of cafe 1 fail with the
        // multi-cafe toast.
        saveCart(screen, item(2, 21, "Foul plate", 1, 2.0, 1));
        screen.searchEdit.setText("");
        Net.await(() -> screen.adapter.getItemCount() == 3);
        Net.row(screen.menuRecycler, 1).performClick();
        assertEquals(screen.getString(R.string.cannot_order_multi_res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSnackbarCountsTheCartAndOpensIt() {
        // The first screen only seeds one cart line. The second screen is created with that cart,
        // so its snackbar reads "1" followed by the in-cart text.
        CafeMenuActivity first = menu(1);
        saveCart(first, item(1, 12, "Turkish coffee", 1, 1.5, 1));
        CafeMenuActivity screen = menu(1);
        Snackbar snackbar = screen.snackbar;
        assertNotNull(snackbar);
        // The snackbar view's first child is the content layout that holds the message and action
        // views.
        SnackbarContentLayout content = (SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0);
        assertEquals("1 " + screen.getString(R.string.item_incart), content.getMessageView().getText().toString());
        // The snackbar action opens the cart.
        content.getActionView().performClick();
        assertNotNull(Net.started(screen, CartActivity.class));
    }

    private CustomiseActivity customise(int itemId, boolean hasSize) {
        // Opens cafe 1's menu first. The customise intent carries no cafe id, yet the size-less
        // case below expects the saved line to carry cafe 1, the menu opened here.
        menu(1);
        return Robolectric.buildActivity(CustomiseActivity.class, new Intent().putExtra("menuItemId", itemId).putExtra("menuItem", "Latte")
                .putExtra("price", 2.8).putExtra("descr", "").putExtra("imgurl", "").putExtra("cafeName", "Bean Corner").putExtra("hasSize", hasSize)).setup().get();
    }

    @Test
    public void customiseNeedsASizeAndKeepsTheQuantityInRange() {
        CustomiseActivity screen = customise(11, true);
        Net.await(() -> screen.sizes.size() == 3);
        // When sizes are offered and none is chosen, adding is refused and nothing is saved.
        screen.addToCartButton.performClick();
        assertEquals(screen.getString(R.string.select_size), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedCart(screen).length);
        // The quantity starts at 1 and stays there when lowered; twenty presses of add stop at 15.
        screen.removeButton.performClick();
        assertEquals("1", screen.quantityView.getText().toString());
        for (int i = 0; i < 20; i++) screen.addButton.performClick();
        assertEquals("15", screen.quantityView.getText().toString());
        Net.row(screen.sizesRecycler, 2).findViewById(R.id.rbItemSize).performClick();

        // An item with two sizes still needs one chosen, even after the quantity changes.
        CustomiseActivity twoSizes = customise(22, true);
        Net.await(() -> twoSizes.sizes.size() == 2);
        twoSizes.addButton.performClick();
        twoSizes.addToCartButton.performClick();
        assertEquals(twoSizes.getString(R.string.select_size), ShadowToast.getTextOfLatestToast());

        CustomiseActivity plain = customise(12, false);
        // Without sizes the size section is gone, and the line is saved with size id 1.
        assertEquals(android.view.View.GONE, plain.sizeSection.getVisibility());
        plain.notesEdit.setText("no sugar");
        plain.addButton.performClick();
        plain.addButton.performClick();
        plain.addToCartButton.performClick();
        CartItem[] cart = savedCart(plain);
        assertEquals(1, cart.length);
        assertEquals(1, cart[0].cafeId);
        assertEquals(1, cart[0].sizeId);
        assertEquals("no sugar", cart[0].notes);
        // Quantity 1 plus two presses is 3, and three at 2.8 is 8.4.
        assertEquals(8.4, cart[0].itemTotal, 0);
    }

    @Test
    public void cartRemovesAndEditsItemsAndKeepsItsTotal() {
        CartActivity seed = Robolectric.buildActivity(CartActivity.class).get();
        // The cart holds 2 × 1.5 = 3.0 plus 2 × 3.0 = 6.0, shown as 9.00.
        CartItem medium = item(1, 11, "Latte", 2, 3.0, 3);
        medium.sizeName = "Medium";
        medium.notes = "half sugar";
        saveCart(seed, item(1, 12, "Turkish coffee", 2, 1.5, 1), medium);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals(cart.getString(R.string.total) + " 9.00", cart.totalText.getText().toString());

        // Tapping the second row opens the editor with that row's position, 1, and its size id, 3.
        Net.row(cart.findViewById(R.id.rvCart), 1).performClick();
        Intent toEdit = Net.started(cart, EditCartActivity.class);
        assertEquals(1, toEdit.getIntExtra("position", -1));
        assertEquals(3, toEdit.getIntExtra("sizeid", 0));
        EditCartActivity edit = Robolectric.buildActivity(EditCartActivity.class, toEdit).setup().get();
        Net.await(() -> edit.sizes.size() == 3);
        // The editor checks the row's current size, the second of three.
        android.widget.RadioButton mediumButton = Net.row(edit.sizesList, 1).findViewById(R.id.rbItemSize);
        assertTrue(mediumButton.isChecked());
        // One more press raises the quantity to 3, and 3 × 3.0 shows 9.00.
        edit.plusButton.performClick();
        assertEquals("9.00", edit.totalText.getText().toString());
        edit.notesInput.setText("extra hot");
        edit.confirmButton.performClick();
        CartItem[] saved = savedCart(cart);
        assertEquals("Turkish coffee", saved[0].itemCartName);
        assertEquals("Medium", saved[1].sizeName);
        assertEquals(3, saved[1].quantity);
        assertEquals("extra hot", saved[1].notes);
        assertEquals(cart.getString(R.string.total) + " 12.00", cart.totalText.getText().toString());

        // A second editor is built from the same intent. Choosing the third size unchecks the
        // second, so only one size stays checked.
        EditCartActivity large = Robolectric.buildActivity(EditCartActivity.class, toEdit).setup().get();
        Net.await(() -> large.sizes.size() == 3);
        Net.row(large.sizesList, 2).findViewById(R.id.rbItemSize).performClick();
        assertFalse(((android.widget.RadioButton) Net.row(large.sizesList, 1).findViewById(R.id.rbItemSize)).isChecked());
        large.confirmButton.performClick();
        // The line takes size id 4 and a total of 7.0, the same sum the order flow test gets for
        // two of that size.
        assertEquals(4, savedCart(cart)[1].sizeId);
        assertEquals(7.0, savedCart(cart)[1].itemTotal, 0.001);

        // Deleting the first row leaves only the edited line, a total of 7.00, and that line's
        // notes still shown.
        Net.row(cart.findViewById(R.id.rvCart), 0).findViewById(R.id.ibDelCartList).performClick();
        assertEquals(1, savedCart(cart).length);
        assertEquals("Latte", savedCart(cart)[0].itemCartName);
        assertEquals(cart.getString(R.string.total) + " 7.00", cart.totalText.getText().toString());
        assertEquals(android.view.View.VISIBLE, Net.row(cart.findViewById(R.id.rvCart), 0).findViewById(R.id.tvNotesCart).getVisibility());
        // Deleting the last line brings the adapter's total down to 0.
        Net.row(cart.findViewById(R.id.rvCart), 0).findViewById(R.id.ibDelCartList).performClick();
        assertEquals(0, ((adapters.CartAdapter) ((androidx.recyclerview.widget.RecyclerView) cart.findViewById(R.id.rvCart)).getAdapter()).totalPrice, 0);
    }

    @Test
    public void aClosedCafeTakesNoOrder() {
        CartActivity seed = Robolectric.buildActivity(CartActivity.class).get();
        // A cart from cafe 3, which is also recorded as the current cafe under keyCafeId in the
        // "CafeName" preferences.
        CartItem fromClosed = item(3, 31, "Espresso", 1, 1.8, 1);
        saveCart(seed, fromClosed);
        seed.getSharedPreferences("CafeName", 0).edit().putInt("keyCafeId", 3).commit();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        cart.checkoutButton.performClick();
        // Checkout is refused with the closed-or-busy toast. No invoice reaches the server, the
        // screen stays open and the cart is kept.
        Net.await(() -> cart.getString(R.string.closed_or_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.invoices.isEmpty());
        assertFalse(cart.isFinishing());
        assertEquals(1, savedCart(cart).length);
    }
}
