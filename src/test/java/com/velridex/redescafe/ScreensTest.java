package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void splashOpensSignUpOnFirstRun() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getWindow().getDecorView());
    }

    @Test public void login() { open(LoginActivity.class, new Intent()); }
    @Test public void signUp() { open(SignUpActivity.class, new Intent()); }
    @Test public void setAddress() { open(SetAddressActivity.class, new Intent()); }
    @Test public void picker() { open(LocationPickerActivity.class, new Intent()); }
    @Test public void main() { open(MainActivity.class, new Intent()); }
    @Test public void menu() { open(CafeMenuActivity.class, new Intent().putExtra("keyCafeId", 1).putExtra("cafeName", "A").putExtra("crimgurl", "")); }
    @Test public void customise() { open(CustomiseActivity.class, new Intent().putExtra("menuItemId", 1).putExtra("menuItem", "Tea").putExtra("price", 2.0).putExtra("hasSize", true).putExtra("imgurl", "")); }
    @Test public void cart() { open(CartActivity.class, new Intent()); }
    @Test public void editCart() { open(EditCartActivity.class, new Intent().putExtra("item", "Tea").putExtra("quantity", 1).putExtra("sizeid", 2)); }
    @Test public void orders() { open(MyOrdersActivity.class, new Intent()); }
    @Test public void status() { open(OrderStatusActivity.class, new Intent()); }
    @Test public void settings() { open(SettingsActivity.class, new Intent()); }
    @Test public void editAccount() { open(EditAccountActivity.class, new Intent()); }
    @Test public void changePw() { open(ChangePwActivity.class, new Intent()); }
    @Test public void report() { open(ReportActivity.class, new Intent()); }
}
