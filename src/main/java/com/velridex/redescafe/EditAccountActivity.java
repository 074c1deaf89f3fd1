/*
 * Provides the screen where a signed-in customer edits their account details and sends the changes
 * to the web service. onCreate binds the inputs, fills the country dropdown from two parallel
 * string-array resources, and at once starts a POST request that loads the current user data into
 * the screen. The save button validates every field. If the email differs from the locally stored
 * one, an availability check runs first, and its FlagListener decides whether submitUpdate runs.
 * Otherwise submitUpdate is called directly. The request and listener classes receive the activity
 * itself, so they work through its public fields and views.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.cafe.EditAccountErrorListener;
import app.cafe.EditAccountRequest;
import app.cafe.EditAccountDataListener;
import app.cafe.EditAccountErrorAndFinishListener;
import app.cafe.EditAccountUserRequest;
import app.cafe.CustomerExistsListener;
import app.cafe.EditAccountErrorListener2;
import app.cafe.EditAccountRequest2;
import app.cafe.EditAccountResponseListener;

import app.db.CustomerDbHelper;
import app.listeners.FlagListener;
import app.model.ItemLabel;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;

import java.util.ArrayList;

public class EditAccountActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any request is built, and used as the validation context on save.
     */
    public Context context;
    public CustomerDbHelper session;
    public EditText customerNameInput;
    public EditText userNameInput;
    public EditText emailInput;
    public EditText mobileInput;
    public Button saveButton;
    public AutoCompleteTextView countryInput;
    /**
     * Set only when a dropdown entry is picked. Typing a country without choosing a suggestion
     * leaves these three at their previous values (0 and null at first).
     */
    public int countryId;
    public String countryName;
    public String countryCode;
    public ImageView backButton;

    public ArrayList<ItemLabel> countries;

    /**
     * Static and given the activity explicitly, so the email-availability callback and the
     * direct-save path can share it. The request object reads the form through the activity it
     * receives.
     */
    public static void submitUpdate(final EditAccountActivity activity) {
        String url = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "updateCust";
        // request method 1 is POST
        Volley.newRequestQueue(activity).add(
                new EditAccountRequest(
                        activity, Request.Method.POST, url,
                        new EditAccountResponseListener(activity),
                        new EditAccountErrorListener(activity)
                )
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        if (getActionBar() != null) {
            getActionBar().hide(); //hides default actionbar
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;
        session = new CustomerDbHelper(context);
        // Keeps the keyboard closed until the user taps a field, even though the layout starts
        // with editable inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //hides keyboard on launch
        saveButton = (Button) findViewById(R.id.btnSaveEdit);
        countryInput = (AutoCompleteTextView) findViewById(R.id.actvEditCountry);
        emailInput = (EditText) findViewById(R.id.etEditmail);
        mobileInput = (EditText) findViewById(R.id.etEditmobNumber);
        customerNameInput = (EditText) findViewById(R.id.etEditCustName);
        userNameInput = (EditText) findViewById(R.id.etEditUserName);
        backButton = (ImageView) findViewById(R.id.ivEditAccBack);

        countries = new ArrayList<>();

        // The two arrays are paired by index, so CountryCodes must have at least as many entries
        // as countries_array, or the loop throws.
        String[] countryArray = getResources().getStringArray(R.array.countries_array);
        String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countryArray.length; i++){
            // Ids are 1-based: the entry at index 0 gets id 1, its name from countryArray[0] and
            // its code as subtitle from countryCodes[0].
            int j = i + 1;
            ItemLabel country = new ItemLabel();
            country.id = j;
            country.label = countryArray[i];
            country.subtitle = countryCodes[i];
            countries.add(country);
        }

        ArrayAdapter<ItemLabel> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,countries);
        // The adapter gets the list after it is fully built.
        adapter.setNotifyOnChange(true);
        countryInput.setAdapter(adapter);

        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Guards the cast, because the adapter may hand back its filtered items.
                if (item instanceof ItemLabel) {
                    ItemLabel label = (ItemLabel) item;
                    countryId = label.id;
                    countryName = label.label;
                    countryCode = label.subtitle;
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String retrieveUrl = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "getCustUserData";

        // Loads the current account data as soon as the screen opens. Success and failure are each
        // handled by a listener that holds this activity.
        Volley.newRequestQueue(this).add(
                new EditAccountUserRequest(
                        this, Request.Method.POST, retrieveUrl,
                        new EditAccountDataListener(this),
                        new EditAccountErrorAndFinishListener(this)
                )
        );

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check all field inputs before submit

                app.util.AppUtils.context = context;
                // Each check is a separate statement, so all five run even when an earlier one
                // fails. The results are combined only afterwards.
                boolean valid1 = app.util.AppUtils.isValidEmail(emailInput, true);
                boolean valid2 = app.util.AppUtils.isFilled(customerNameInput);
                boolean valid3 = app.util.AppUtils.isFilled(userNameInput);
                boolean valid4 = app.util.AppUtils.isFilled(countryInput);
                boolean valid5 = app.util.AppUtils.isFilled(mobileInput);

                if (valid1 && valid2 && valid3 && valid4 && valid5) {
                    // call api to edit account

                    if (!session.getCustomerById(1).email.toLowerCase().trim()
                            .equals(
                                    emailInput.getText().toString().toLowerCase().trim()
                            )){

                        // Runs after the availability check answers. true submits the update, and
                        // false marks the email field with the used-email error and sends nothing.
                        FlagListener flagListener = new FlagListener() {
                            @Override
                            public void onToggled(boolean status) {
                                if (status) {
                                    submitUpdate(EditAccountActivity.this);
                                } else {
                                    emailInput.setError(getResources().getString(R.string.error_used_email));
                                }
                            }
                        };

                        final EditAccountActivity activity = EditAccountActivity.this;
                        // A one-element array serves as a mutable holder that the anonymous and
                        // listener code can write through, although the local reference is final.
                        final boolean[] ema = new boolean[1];
                        String url = "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "isEmailAvailableCust";

                        // The update is never sent from here. It waits for CustomerExistsListener
                        // to report back through flagListener.
                        Volley.newRequestQueue(activity).add(
                                new EditAccountRequest2(
                                        activity, Request.Method.POST, url,
                                        new CustomerExistsListener(activity,ema,flagListener),
                                        new EditAccountErrorListener2(activity)
                                )
                        );
                    } else {
                        // update data as usual
                        submitUpdate(EditAccountActivity.this);
                    }
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The back image calls this too, so both routes share the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
