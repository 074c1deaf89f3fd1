/*
 * Opens each activity the manifest declares, with the extras listed for it, and fails if the
 * manifest and the list differ. The loop walks the manifest rather than the list, so the size
 * check is what catches listed classes the manifest lacks.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Every activity of the manifest opens with the extras its callers pass, so a missing view,
     * resource or declaration fails here.
     */
    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // Called only for its effect; the returned server is unused.
        Net.server();
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(SplashActivity.class, new Intent());
        screens.put(SignUpActivity.class, new Intent());
        screens.put(LoginActivity.class, new Intent());
        screens.put(SetAddressActivity.class, new Intent());
        screens.put(LocationPickerActivity.class, new Intent());
        screens.put(MainActivity.class, new Intent());
        screens.put(CafeMenuActivity.class, new Intent().putExtra("keyCafeId", 1).putExtra("cafeName", "Bean Corner").putExtra("crimgurl", "bean.png"));
        screens.put(CustomiseActivity.class, new Intent().putExtra("menuItemId", 11).putExtra("menuItem", "Latte").putExtra("price", 2.5)
                .putExtra("Category_Id", 1).putExtra("descr", "Espresso").putExtra("imgurl", "latte.png").putExtra("cafeName", "Bean Corner").putExtra("hasSize", true));
        screens.put(CartActivity.class, new Intent());
        screens.put(EditCartActivity.class, new Intent().putExtra("item", "Latte").putExtra("quantity", 2).putExtra("itemTotal", 5.0).putExtra("price", 2.5)
                .putExtra("notes", "").putExtra("additions", "").putExtra("cafeName", "Bean Corner").putExtra("itemId", 11).putExtra("cafeId", 1).putExtra("sizeid", 2).putExtra("position", 0));
        screens.put(MyOrdersActivity.class, new Intent());
        screens.put(OrderStatusActivity.class, new Intent().putExtra("invoiceid", 1001).putExtra("orderaddress", "Rainbow Street").putExtra("datetime", "2026-12-01T10:00:00")
                .putExtra("cafename", "Bean Corner").putExtra("status", 1).putExtra("cafeid", 1).putExtra("delivetake", true).putExtra("phone", "+96260000001"));
        // keyout 1 opens settings in its signed-out form.
        screens.put(SettingsActivity.class, new Intent().putExtra("keyout", 1));
        screens.put(EditAccountActivity.class, new Intent());
        screens.put(ChangePwActivity.class, new Intent());
        screens.put(ReportActivity.class, new Intent());
        // The manifest declares this Places activity too, so it needs an entry for the counts to
        // match.
        screens.put(com.google.android.libraries.places.widget.AutocompleteActivity.class, new Intent());

        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Equal counts, together with every declared activity having an entry, make the list and
        // the manifest match one to one.
        assertEquals(declared.length, screens.size());
        for (ActivityInfo info : declared) {
            // asSubclass throws ClassCastException if a declared name is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = screens.get(type);
            assertNotNull(info.name, intent);
            // setClass sets the component so the prepared extras reach the activity being built.
            intent.setClass(RuntimeEnvironment.getApplication(), type);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // setup() runs create, start and resume; the content frame must exist afterwards.
            assertNotNull(info.name, screen.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }
}
