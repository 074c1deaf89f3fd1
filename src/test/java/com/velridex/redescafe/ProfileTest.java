/*
 * Exercises the signed-in profile screens: editing the account, changing the password, sending a
 * report, the settings rows, signing out from two drawers and uploading a profile picture. setUp
 * makes a server through Net.server, signs in against it and keeps its first account map. Each
 * test can then check both what the server holds and what CustomerDbHelper stored locally. Screens
 * are built with setup(), driven by setting their fields and clicking. Answers are awaited through
 * Net.await on a visible result, such as an error, a finishing activity or a saved preference.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.db.CustomerDbHelper;
import app.model.ApiResponse;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Read directly by the assertions: its accounts, reports and images hold what the screens
     * sent.
     */
    OrderServer.Store server;
    /**
     * First seeded account. The assertions read it after each save, so they see only changes the
     * server makes to this same map.
     */
    Map<String, String> account;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
        // The login activity is only built, not set up, so it serves as a Context for signing in
        // without running its screen.
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
        account = server.accounts.get(0);
    }

    @Test
    public void editAccountLoadsSavesAndRefusesATakenEmail() {
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        // The seeded e-mail appearing in the field shows the profile has loaded before anything is
        // edited.
        Net.await(() -> "sami@example.com".equals(edit.emailInput.getText().toString()));
        assertEquals("Jordan", edit.countryInput.getText().toString());
        edit.mobileInput.setText("+961700000");
        edit.emailInput.setText("Sami.H@example.com");
        // This ListView only carries the country adapter so the item click has a parent. After
        // typing Lebanon, item 0 is clicked, and the checks expect that choice to store country id
        // 2.
        ListView list = new ListView(edit);
        list.setAdapter(edit.countryInput.getAdapter());
        edit.countryInput.setText("Lebanon");
        edit.countryInput.getOnItemClickListener().onItemClick(list, null, 0, 0);
        edit.saveButton.performClick();
        Net.await(edit::isFinishing);
        assertEquals("2", account.get("countryid"));
        ApiResponse stored = new CustomerDbHelper(edit).getCustomerById(1);
        assertEquals(2, stored.countryId);
        assertEquals("+961700000", stored.phone);
        assertEquals("sami.h@example.com", stored.email);
        assertEquals("sami.h@example.com", account.get("email"));

        // A second edit changes only the phone and leaves the e-mail as loaded; the local record
        // must still take the new number.
        EditAccountActivity phoneOnly = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        Net.await(() -> phoneOnly.mobileInput.getText().length() > 0);
        phoneOnly.mobileInput.setText("+961711111");
        phoneOnly.saveButton.performClick();
        Net.await(phoneOnly::isFinishing);
        assertEquals("+961711111", new CustomerDbHelper(phoneOnly).getCustomerById(1).phone);

        server.accounts.add(Map.of("userid", "900", "custid", "901", "email", "other@example.com", "username", "other", "password", "x"));
        EditAccountActivity taken = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        Net.await(() -> taken.emailInput.getText().length() > 0);
        taken.emailInput.setText("Other@example.com");
        taken.saveButton.performClick();
        Net.await(() -> taken.emailInput.getError() != null);
        assertEquals(taken.getString(R.string.error_used_email), taken.emailInput.getError().toString());
        // The refused save leaves the server's e-mail as the one accepted earlier.
        assertEquals("sami.h@example.com", account.get("email"));
    }

    /**
     * Fills the three fields and clicks without waiting, so each caller awaits the result it
     * expects.
     */
    private ChangePwActivity changePassword(String old, String fresh, String confirm) {
        ChangePwActivity screen = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        screen.oldPwEdit.setText(old);
        screen.newPwEdit.setText(fresh);
        screen.confirmPwEdit.setText(confirm);
        screen.changeButton.performClick();
        return screen;
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheConfirmation() {
        ChangePwActivity differ = changePassword("secret1", "newpass", "newpas");
        // Checked at once, with no wait: a mismatched confirmation is refused before any answer is
        // needed.
        assertEquals(differ.getString(R.string.error_not_identical), differ.confirmPwEdit.getError().toString());

        ChangePwActivity wrong = changePassword("nope", "newpass", "newpass");
        // A wrong old password is known only after the server answers, hence the wait for the
        // error.
        Net.await(() -> wrong.oldPwEdit.getError() != null);
        assertEquals(wrong.getString(R.string.invalid_pw), wrong.oldPwEdit.getError().toString());

        ChangePwActivity right = changePassword("secret1", "newpass", "newpass");
        Net.await(right::isFinishing);
        assertEquals("newpass", account.get("password"));
    }

    @Test
    public void reportIsSentWithItsTypeAndNeedsText() {
        ReportActivity empty = Robolectric.buildActivity(ReportActivity.class).setup().get();
        empty.sendButton.performClick();
        assertEquals(empty.getString(R.string.required), empty.reportEdit.getError().toString());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The spinner's selection is delivered through the main looper, so the looper is idled
        // before typing and sending.
        report.typeSpinner.setSelection(6);
        ShadowLooper.idleMainLooper();
        report.reportEdit.setText("The cafe closed early");
        report.sendButton.performClick();
        Net.await(report::isFinishing);
        // Position 6 of the spinner is sent as report type 8, so the type sent is not the position
        // itself.
        assertEquals("8", server.reports.get(0).get("repType"));
        assertEquals(account.get("userid"), server.reports.get(0).get("userid"));
    }

    /**
     * Clicks the preference with the given key in the settings fragment. Returns the intent that
     * click started, or null when it started nothing.
     */
    private static Intent clickPreference(SettingsActivity settings, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        fragment.onPreferenceTreeClick(fragment.findPreference(key));
        return Shadows.shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsShowsTheReportOnlyBeforeSignInAndOpensEachRow() {
        // keyout 1 opens settings signed out. Only the report row is shown there, and its intent
        // carries fromSign 2.
        SettingsActivity signedOut = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("keyout", 1)).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) signedOut.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        assertEquals(1, fragment.getPreferenceScreen().getPreferenceCount());
        assertEquals(2, clickPreference(signedOut, "report").getIntExtra("fromSign", 0));

        // Without keyout every row is shown, and the report opened from here has no fromSign
        // extra.
        SettingsActivity full = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(EditAccountActivity.class.getName(), clickPreference(full, "account_info").getComponent().getClassName());
        assertEquals(ChangePwActivity.class.getName(), clickPreference(full, "change_pwd").getComponent().getClassName());
        Intent report = clickPreference(full, "report");
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertFalse(report.hasExtra("fromSign"));
    }

    /**
     * Signs out through the drawer menu and confirms the dialog. Checks that the login screen
     * started, and that the local record keeps the profile while only loggedIn turns false.
     */
    private static void signOut(Activity screen, com.google.android.material.navigation.NavigationView drawer) {
        drawer.getMenu().performIdentifierAction(R.id.sign_out, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(Net.started(screen, LoginActivity.class));
        ApiResponse stored = new CustomerDbHelper(screen).getCustomerById(1);
        assertFalse(stored.loggedIn);
        assertEquals("sami@example.com", stored.email);
        assertEquals("sami", stored.userName);
        assertEquals("Sami Haddad", stored.customerName);
        assertEquals(1, stored.countryId);
        assertEquals("Jordan", stored.countryName);
        assertEquals("+962", stored.countryCode);
        assertTrue(stored.customerId > 0 && stored.userId > 0);
    }

    @Test
    public void signOutFromTheCafeListKeepsTheProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signOut(main, main.navigationView);
    }

    @Test
    public void signOutFromSetAddressKeepsTheProfile() {
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        signOut(address, address.navigationView);
    }

    /**
     * Writes a 12 by 9 solid blue PNG to the cache and returns it as a picker result whose data is
     * the file's URI.
     */
    private static Intent pickedImage(Activity screen) throws Exception {
        File file = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            Bitmap picked = Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.BLUE);
            picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * Native graphics gives real pixel encoding, which decoding the upload and reading the header
     * pixel depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePictureIsUploadedFromBothDrawers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navHeaderImage.performClick();
        // The header click must start a GET_CONTENT picker for a result, which the test then
        // answers with the blue image.
        Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, pickedImage(main));
        Net.await(() -> main.getSharedPreferences("Acc", 0).contains("imgurl"));
        // The stored name is the user id followed by .jpg, the same key the server's images use.
        assertEquals(account.get("userid") + ".jpg", main.getSharedPreferences("Acc", 0).getString("imgurl", ""));
        byte[] jpeg = server.images.get(account.get("userid") + ".jpg");
        Bitmap held = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded upload keeps the picked 12 by 9 size, so it was not scaled.
        assertEquals(12, held.getWidth());
        assertEquals(9, held.getHeight());
        // A fresh main screen must load the header from the stored image. Requiring the blue
        // channel above 200 at pixel 0,0 allows for JPEG loss from the pure blue 255.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.await(() -> reopened.navHeaderImage.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) reopened.navHeaderImage.getDrawable()).getBitmap().getPixel(0, 0)) > 200);

        // Clearing Acc removes imgurl, so the check for the address drawer can only pass through a
        // new upload.
        main.getSharedPreferences("Acc", 0).edit().clear().commit();
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        address.navHeaderImage.performClick();
        Shadows.shadowOf(address).receiveResult(Shadows.shadowOf(address).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedImage(address));
        Net.await(() -> address.getSharedPreferences("Acc", 0).contains("imgurl"));
        assertEquals(account.get("userid") + ".jpg", address.getSharedPreferences("Acc", 0).getString("imgurl", ""));
    }
}
