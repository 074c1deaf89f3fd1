/*
 * Runs the customer sign-up screen: it fills a country dropdown from two string resources,
 * validates every form field when the sign-up button is pressed, and then makes two server calls
 * in sequence. The first POST checks whether the email is free. Its FlagListener starts the second
 * POST, which performs the sign-up, only when the flag is true; otherwise it marks the email
 * field. The public fields hold the form state and the picked country and image, and this activity
 * is passed into the request and listener objects. buildFullPhone turns the typed mobile number
 * plus the picked country code into one international string.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.cafe.CustomerCheckListener;
import app.cafe.SignUpErrorListener;
import app.cafe.SignUpRequest;
import app.cafe.SignUpRequest2;
import app.cafe.SignUpResponseListener;
import app.cafe.SignUpToastErrorListener;
import app.db.CustomerDbHelper;
import app.listeners.FlagListener;
import app.model.ApiResponse;
import app.model.ItemLabel;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The country fields and selectedImage start unset. Only the dropdown click and the image-picker
 * result fill them in.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Marks countryId as not picked from the list. Dropdown ids start at 1, so 0 never matches a
     * real country.
     */
    public static final int NONE = 0;

    public TextView haveAccountText, privacyPolicyText;
    public Button signUpButton, selectImageButton;
    public AutoCompleteTextView countryInput;
    public EditText emailInput, mobileInput, addressInput, customerNameInput;
    public EditText userNameInput, passwordInput;
    public CheckBox termsCheckBox;
    public ImageView customerImage, backImage, settingsImage;
    public String countryName, countryCode;
    public int countryId;
    public Context context;
    public Bitmap selectedImage;
    public CustomerDbHelper session;
    public ArrayList<ItemLabel> countries;

    /**
     * The trimmed raw text is saved under "localphone" in the "Acc" preferences before parsing.
     * That means it is stored even when the parse below throws. The result takes the form "+" +
     * countryCode + number.
     */
    public static String buildFullPhone(SignUpActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Acc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String temp = activity.mobileInput.getText().toString().trim();
        editor.putString("localphone", temp);
        editor.apply();
        // Parsing drops the leading trunk zeros: input "0123" with countryCode "20" gives "+20123".
        // Non-digits throw NumberFormatException.
        long intPhoneTemp;
        try {
            intPhoneTemp = Long.parseLong(activity.mobileInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            throw e;
        }

        String phoneFull;
        String plus = "+";
        phoneFull = plus + activity.countryCode + intPhoneTemp;
        return phoneFull;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Both the framework action bar and the support action bar are hidden when present, so
        // neither shows on this screen.
        if (getActionBar() != null)
            getActionBar().hide();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // The activity is kept as a Context so that the anonymous listeners can use it, and so
        // that sign-up can hand it to AppUtils.context.
        context = this;
        session = new CustomerDbHelper(context);
        // all views initialization
        signUpButton = findViewById(R.id.btnSignUp);
        selectImageButton = findViewById(R.id.btnSelectImg);
        haveAccountText = findViewById(R.id.tvprmtHaveAccSignin);
        privacyPolicyText = findViewById(R.id.tvPPolicy);
        countryInput = findViewById(R.id.actvCountry);
        emailInput = findViewById(R.id.etmail);
        mobileInput = findViewById(R.id.etmobNumber);
        addressInput = findViewById(R.id.etAddress);
        customerNameInput = findViewById(R.id.etCustName);
        userNameInput = findViewById(R.id.etUserName);
        passwordInput = findViewById(R.id.etPassword);
        customerImage = findViewById(R.id.ivCustAcc);
        backImage = findViewById(R.id.ivsignupBack);
        settingsImage = findViewById(R.id.ivGoSettings);
        termsCheckBox = findViewById(R.id.cbTerms);
        // The names and codes arrays are read as parallel lists. Entry i becomes id i+1, with the
        // name as its label and the code as its subtitle. If codes is shorter than names, the loop
        // throws on the missing index.
        countries = new ArrayList<>();
        String[] countriesNames = getResources().getStringArray(R.array.countries_array);
        String[] countriesCodes = getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countriesNames.length; i++) {
            ItemLabel itemCountry = new ItemLabel();
            itemCountry.id = i + 1;
            itemCountry.label = countriesNames[i];
            itemCountry.subtitle = countriesCodes[i];
            countries.add(itemCountry);
        }
        // ArrayAdapter renders each ItemLabel with its toString() in both the dropdown and the
        // filtered suggestions.
        ArrayAdapter<ItemLabel> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, countries);
        adapter.setNotifyOnChange(true);
        countryInput.setAdapter(adapter);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settingsImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingsActivity.class);
                intent.putExtra("keyout", 1);
                startActivity(intent);
            }
        });
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ppcusturl)));
                startActivity(intent);
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This must be set before validating, because validateTerms reads its error string
                // through AppUtils.context.
                AppUtils.context = context;
                // every check runs so that all field errors are shown
                boolean valid = validateEmail();
                valid = validateCustomerName() && valid;
                valid = validateUserName() && valid;
                valid = validateCountry() && valid;
                valid = validatePhone() && valid;
                valid = validatePassword() && valid;
                valid = validateAddress() && valid;
                valid = validateTerms() && valid;
                if (valid) {
                    // The check is asynchronous, and signUpStart runs only from this callback.
                    // When any field is invalid, no request is sent at all.
                    emailAvailable(new FlagListener() {
                        @Override
                        public void onToggled(boolean flag) {
                            if (flag) {
                                signUpStart();
                            } else {
                                emailInput.setError(getResources().getString(R.string.error_used_email));
                            }
                        }
                    });
                }
            }
        });
        haveAccountText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                // Calling finish() removes the sign-up screen, so going back from login does not
                // return here.
                finish();
            }
        });
        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Object item = parent.getItemAtPosition(position);
                // Only an ItemLabel updates the stored id, name and code. Any other item leaves
                // the previous pick unchanged.
                if (item instanceof ItemLabel) {
                    ItemLabel itemLabel = (ItemLabel) item;
                    countryId = itemLabel.id;
                    countryName = itemLabel.label;
                    countryCode = itemLabel.subtitle;
                }
            }
        });
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent pickPhoto = new Intent();
                pickPhoto.setType("image/*");
                pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the value that onActivityResult matches to handle the picked
                // image.
                startActivityForResult(pickPhoto, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 1:
                // When the user cancels or no data comes back, the previously shown image and
                // selectedImage are left as they were.
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    Uri Imageuri = imageReturnedIntent.getData();
                    selectedImage = AppUtils.loadBitmap(getContentResolver(), Imageuri);
                    // The background is cleared before setting the bitmap, so the layout's
                    // placeholder background does not show around the picked image.
                    customerImage.setBackground(null);
                    customerImage.setImageBitmap(selectedImage);
                }
                break;
        }
    }

    private void emailAvailable(final FlagListener registerListener) {
        // A new Volley request queue is created on every call. The one-element array and
        // registerListener are both passed to CustomerCheckListener.
        boolean[] result = new boolean[1];
        SignUpRequest emailAvailableRequest = new SignUpRequest(this, Request.Method.POST, "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "isEmailAvailableCust", new CustomerCheckListener(this, result, registerListener), new SignUpToastErrorListener(this));
        Volley.newRequestQueue(this).add(emailAvailableRequest);
    }

    private void signUpStart() {
        ApiResponse signupResponse = new ApiResponse();
        SignUpRequest2 postRequest = new SignUpRequest2(this, Request.Method.POST, "https://www.orders-service.example/WebServiceEasyCafe.asmx/" + "signUpCust", new SignUpResponseListener(this, signupResponse), new SignUpErrorListener(this));
        // This uses a 30000 ms timeout, one retry and a backoff multiplier of 1.0. The retry
        // therefore also waits 30 s, so the wait before the error listener runs is about 60 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        Volley.newRequestQueue(this).add(postRequest);
    }

    private boolean validateEmail() {
        return AppUtils.isValidEmail(emailInput, true);
    }

    private boolean validateCustomerName() {
        return AppUtils.isFilled(customerNameInput);
    }

    private boolean validateUserName() {
        return AppUtils.isFilled(userNameInput);
    }

    private boolean validateCountry() {
        // Text typed without choosing an entry from the list fails this check. Only a dropdown
        // click sets countryId, and with it countryCode, which buildFullPhone needs.
        boolean filled = AppUtils.isFilled(countryInput);
        // typed text that was not picked from the list leaves countryCode unset
        if (filled && countryId == NONE) {
            countryInput.setError(getResources().getString(R.string.required));
        }
        return filled && countryId != NONE;
    }

    private boolean validatePhone() {
        return AppUtils.isFilled(mobileInput);
    }

    private boolean validatePassword() {
        return AppUtils.isValidPassword(passwordInput, true);
    }

    private boolean validateAddress() {
        boolean valid = false;
        // The hint reads as the min_digits string followed by " 30".
        String tips = getResources().getString(R.string.min_digits) + " " + 30;
        int lengthAddress;
        // Length is measured on the untrimmed text, so spaces count toward the minimum. For
        // example, 29 characters fails and shows the hint, while 30 characters passes.
        lengthAddress = addressInput.getText().toString().length();
        // Clearing first removes a stale hint once the address becomes long enough. An empty field
        // returns false without setting the hint here.
        addressInput.setError(null);
        if (AppUtils.isFilled(addressInput)) {
            if (lengthAddress >= 30) {
                valid = true;
            } else {
                addressInput.setError(tips);
            }
        }
        return valid;
    }

    private boolean validateTerms() {
        boolean valid = false;
        termsCheckBox.isChecked();
        // The previous error is cleared so that ticking the box removes the message. When the box
        // is unchecked, the "required" string is set as the error again.
        termsCheckBox.setError(null);
        if (!termsCheckBox.isChecked()) {
            termsCheckBox.setError(AppUtils.context.getResources().getString(R.string.required));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
