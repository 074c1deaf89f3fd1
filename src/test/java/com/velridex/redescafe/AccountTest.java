package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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

    static SignUpActivity fillSignUp(String email, String address) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        a.userNameInput.setText("Sami");
        a.customerNameInput.setText("Sami Haddad");
        a.emailInput.setText(email);
        a.passwordInput.setText("secret1");
        a.mobileInput.setText("790000000");
        a.addressInput.setText(address);
        a.termsCheckBox.setChecked(true);
        ListView list = new ListView(a);
        list.setAdapter(a.countryInput.getAdapter());
        a.countryInput.setText("Jordan");
        a.countryInput.getOnItemClickListener().onItemClick(list, null, 0, 0);
        return a;
    }

    static final String ADDRESS = "Rainbow Street 12, Jabal Amman, Amman";

    @Test
    public void signUpStoresTheCustomerAndOpensSetAddress() {
        SignUpActivity a = fillSignUp("Sami@Example.com", ADDRESS);
        a.signUpButton.performClick();
        Net.await(() -> a.isFinishing());
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SetAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.accounts.size());
        CustomerDbHelper db = new CustomerDbHelper(a);
        assertEquals("sami@example.com", db.getCustomerById(1).email);
        assertTrue(db.getCustomerById(1).loggedIn);
        assertEquals(1, db.getCustomerById(1).countryId);
    }

    @Test
    public void signInWithTheRightPasswordOnly() {
        SignUpActivity s = fillSignUp("sami@example.com", ADDRESS);
        s.signUpButton.performClick();
        Net.await(() -> s.isFinishing());

        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        wrong.usernameField.setText("sami");
        wrong.passwordField.setText("other");
        wrong.signInButton.performClick();
        Net.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a(wrong, R.string.error_signing_in), ShadowToast.getTextOfLatestToast());

        LoginActivity right = Robolectric.buildActivity(LoginActivity.class).setup().get();
        right.usernameField.setText("sami@example.com");
        right.passwordField.setText("secret1");
        right.signInButton.performClick();
        Net.await(() -> right.isFinishing());
        assertEquals(SetAddressActivity.class.getName(),
                Shadows.shadowOf(right).getNextStartedActivity().getComponent().getClassName());
    }

    static String a(android.content.Context c, int id) {
        return c.getString(id);
    }
}
