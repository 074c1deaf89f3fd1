/*
 * Robolectric tests that drive sign-up, login, forgot-password and deleted-account flows through
 * the real activities, then read back the OrderServer.Store's accounts and reports lists. setUp
 * takes the store from Net.server() before each test. Net.await polls until an asynchronous
 * callback has landed, and Net.signedIn leaves one existing account on the server, which the
 * taken-email and known-email cases rely on. Two helpers fill the sign-up form, one leaving the
 * country only typed and one also picking it from the dropdown, because only a picked country
 * passes.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.db.CustomerDbHelper;
import webservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    OrderServer.Store server;

    @Before
    public void setUp() throws Exception {
        server = Net.server();
    }

    /**
     * Fills every field with valid values but only types the country, so no dropdown entry is
     * selected.
     */
    static SignUpActivity typedCountry(String email, String address) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        a.userNameInput.setText("Sami");
        a.customerNameInput.setText("Sami Haddad");
        a.emailInput.setText(email);
        a.passwordInput.setText("secret1");
        a.mobileInput.setText("790000000");
        a.addressInput.setText(address);
        a.termsCheckBox.setChecked(true);
        a.countryInput.setText("Jordan");
        return a;
    }

    static SignUpActivity fillSignUp(String email, String address) {
        SignUpActivity a = typedCountry(email, address);
        // Picks the first dropdown entry by calling the item-click listener directly, with a
        // throwaway ListView over the same adapter at position 0; the sign-up test then expects
        // countryId 1.
        ListView list = new ListView(a);
        list.setAdapter(a.countryInput.getAdapter());
        a.countryInput.getOnItemClickListener().onItemClick(list, null, 0, 0);
        return a;
    }

    /**
     * 37 characters, above the minimum of 30 that the short-address case fails on.
     */
    static final String ADDRESS = "Rainbow Street 12, Jabal Amman, Amman";

    @Test
    public void signUpStoresTheCustomerAndOpensSetAddress() {
        // A mixed-case email, and a 10-digit mobile replacing the 9 digits set by typedCountry;
        // the asserts expect the email lower-cased and the phone stored locally and on the server
        // as "+962" followed by the typed digits.
        SignUpActivity a = fillSignUp("Sami@Example.com", ADDRESS);
        a.mobileInput.setText("7900000000");
        a.signUpButton.performClick();
        // Sign-up is asynchronous, so the test waits for the activity to finish before reading its
        // next intent.
        Net.await(() -> a.isFinishing());
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SetAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.accounts.size());
        CustomerDbHelper db = new CustomerDbHelper(a);
        assertEquals("sami@example.com", db.getCustomerById(1).email);
        assertTrue(db.getCustomerById(1).loggedIn);
        assertEquals(1, db.getCustomerById(1).countryId);
        assertEquals("+9627900000000", db.getCustomerById(1).phone);
        assertEquals("+9627900000000", server.accounts.get(0).get("phone"));
    }

    @Test
    public void signInWithTheRightPasswordOnly() {
        SignUpActivity s = fillSignUp("sami@example.com", ADDRESS);
        s.signUpButton.performClick();
        Net.await(() -> s.isFinishing());

        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The field asks for an email; this attempt gives a bare name and a wrong password and
        // must end in the sign-in error toast.
        assertEquals("Email", wrong.usernameField.getHint().toString());
        wrong.usernameField.setText("sami");
        wrong.passwordField.setText("other");
        wrong.signInButton.performClick();
        Net.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a(wrong, R.string.error_signing_in), ShadowToast.getTextOfLatestToast());

        LoginActivity right = Robolectric.buildActivity(LoginActivity.class).setup().get();
        right.usernameField.setText("sami@example.com");
        right.passwordField.setText("secret1");
        right.signInButton.performClick();
        // Only the correct email and password finish the login screen and open SetAddressActivity.
        Net.await(() -> right.isFinishing());
        assertEquals(SetAddressActivity.class.getName(),
                Shadows.shadowOf(right).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpRefusesATakenEmailAndAShortAddress() {
        // The existing account makes the upper-case copy below collide, which requires the email
        // to be compared without regard to case.
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
        SignUpActivity taken = fillSignUp("SAMI@example.com", ADDRESS);
        taken.signUpButton.performClick();
        Net.await(() -> taken.emailInput.getError() != null);
        assertEquals(a(taken, R.string.error_used_email), taken.emailInput.getError().toString());
        assertEquals(1, server.accounts.size());

        SignUpActivity shortAddress = fillSignUp("new@example.com", "Amman");
        shortAddress.signUpButton.performClick();
        // The address length check is local, so its error is set without waiting; its text is the
        // min_digits string plus " 30".
        assertEquals(a(shortAddress, R.string.min_digits) + " 30", shortAddress.addressInput.getError().toString());

        SignUpActivity notPicked = typedCountry("new@example.com", ADDRESS);
        notPicked.signUpButton.performClick();
        assertEquals(a(notPicked, R.string.required), notPicked.countryInput.getError().toString());
        // The pause gives any stray request time to reach the server before the account count is
        // checked again.
        Net.pause(500);
        assertEquals(1, server.accounts.size());
    }

    /**
     * Taps the link and returns the first EditText in the dialog it opened.
     */
    private static EditText openForgotPassword(LoginActivity login) {
        login.forgotPasswordLink.performClick();
        return Net.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void forgotPasswordSendsAReportForAKnownEmail() {
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = openForgotPassword(login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        email.setText("sami@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(() -> !dialog.isShowing());
        Net.await(() -> server.reports.size() == 1);
        // Both the report type and the message ending in the email are read from the stored
        // report.
        assertEquals("7", server.reports.get(0).get("repType"));
        assertTrue(server.reports.get(0).get("reportMsg").endsWith("sami@example.com"));
    }

    @Test
    public void forgotPasswordMarksAnUnknownOrEmptyEmail() {
        Net.signedIn(Robolectric.buildActivity(LoginActivity.class).get(), server);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = openForgotPassword(login);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        send.performClick();
        // An empty email is rejected locally with the required error before any request is made.
        assertEquals(a(login, R.string.required), email.getError().toString());
        email.setText("nobody@example.com");
        send.performClick();
        // String.valueOf lets the poll compare while getError() is still null.
        Net.await(() -> a(login, R.string.email_not_exist).equals(String.valueOf(email.getError())));
        // An unknown email keeps the dialog open and sends no report.
        assertTrue(dialog.isShowing());
        assertEquals(0, server.reports.size());
    }

    @Test
    public void deletedAccountWarningOnlyForAnEmailNoLongerRegistered() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).get();
        Net.signedIn(first, server);
        // A failed HTTP 500 response is fed to both delete-account callbacks; neither may show the
        // warning.
        retrofit2.Response<app.model.ApiResponse> failed = retrofit2.Response.error(500, okhttp3.ResponseBody.create(null, ""));
        new app.cafe.DeleteAccountLoginCallback(first).onResponse(null, failed);
        new app.cafe.DeleteAccountAddressCallback(Robolectric.buildActivity(SetAddressActivity.class).get()).onResponse(null, failed);
        // A fresh login screen while the account still exists must not show a dialog either, even
        // after a second.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Net.pause(1000);
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the server's accounts is what makes the next SetAddressActivity show the
        // deleted-account dialog.
        server.accounts.clear();
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        Net.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a(address, R.string.your_accnt_deleted), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted, so the started activity and the finish can be
        // observed.
        ShadowLooper.idleMainLooper();
        assertNotNull(Net.started(address, SignUpActivity.class));
        assertTrue(address.isFinishing());
    }

    /**
     * Short alias for getString, used in the assertions.
     */
    static String a(android.content.Context c, int id) {
        return c.getString(id);
    }
}
