/*
 * Fills the cafe menu screen from the server's menu reply. A reply mentioning "resultmenu" shows
 * the empty prompt. Otherwise each element of the CafeMenuItems array becomes an OrderDetails
 * added to the activity's shared items list, and the adapter is refreshed once after the loop. A
 * parse failure hides the spinner and shows the prompt, the same as the empty case.
 */
package app.cafe;

import android.view.View;

import com.velridex.redescafe.CafeMenuActivity;

import app.model.OrderDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CafeMenuItemsListener implements com.android.volley.Response.Listener {
    public final CafeMenuActivity cafeMenuActivity;

    @Override
    public void onResponse(Object response) {
        String res = (String) response;
        try {
            // a "resultmenu" key means no menu items were returned
            if (res.contains("resultmenu")) {
                // The test is a substring search over the raw text, made before any parsing. The
                // recycler is made invisible rather than gone, so it keeps its layout space.
                cafeMenuActivity.promptView.setVisibility(View.VISIBLE);
                cafeMenuActivity.menuRecycler.setVisibility(View.INVISIBLE);
                cafeMenuActivity.progressBar.setVisibility(View.GONE);
                return;
            }
            JSONObject jsonObject = null;


            jsonObject = new JSONObject(res);

            JSONArray menuArr = jsonObject.getJSONArray("CafeMenuItems");
            for (int i = 0; i < menuArr.length(); i++) {

                JSONObject obj = menuArr.getJSONObject(i);
                int menuId = obj.getInt("Cafe_MenuItem_Id");
                int cafeId = obj.getInt("Cafe_Id");
                int customCat = obj.getInt("Custom_categ");
                String categName = obj.getString("custom_categ_name");
                String category = obj.getString("Cafe_MenuItem");
                String description = obj.getString("Description");
                String image = obj.getString("imageUrl");
                double price = obj.getDouble("Price_Per_Unit");
                boolean isAvailable = obj.getBoolean("Available");
                boolean hasSize = obj.getBoolean("hasSize");
                // Any missing key or wrong-typed value above throws JSONException and jumps to the
                // catch.
                OrderDetails details = new OrderDetails();
                details.customCategoryId = customCat;
                details.customCategoryName = categName;
                details.itemName = category;
                details.menuItemId = menuId;
                details.price = price;
                details.imageUrl = image;
                details.description = description;
                details.available = isAvailable;
                details.hasSize = hasSize;
                // Rows are appended to the activity's list, which is not cleared here, so a second
                // response adds its rows after the first ones.
                cafeMenuActivity.items.add(details);


            }
            // Notified once after the whole array is read. A failure midway leaves the earlier
            // rows in the list but not yet redrawn.
            cafeMenuActivity.adapter.notifyDataSetChanged();
            cafeMenuActivity.progressBar.setVisibility(View.GONE);
            cafeMenuActivity.promptView.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            cafeMenuActivity.promptView.setVisibility(View.VISIBLE);
            cafeMenuActivity.progressBar.setVisibility(View.GONE);
        }
    }

    public CafeMenuItemsListener(CafeMenuActivity cafeMenuActivity) {
        this.cafeMenuActivity = cafeMenuActivity;
    }
}
