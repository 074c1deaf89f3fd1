/*
 * Lets a signed-in customer change their password in two server steps. A tap on the change button
 * first checks locally that the new and confirm fields match and that all three fields pass
 * AppUtils.isValidPassword. If they do, it posts an "isPwC" request to check the old password. The
 * result listener gets a one-element flag array and a FlagListener. Only when that listener
 * reports true is the "updatePw" request posted; otherwise an error is shown on the old-password
 * field.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;

import app.db.CustomerDbHelper;
import app.listeners.FlagListener;

import app.cafe.ChangePwErrorListener;
import app.cafe.ChangePwPasswordRequest;
import app.cafe.ChangePwPlainErrorListener;
import app.cafe.ChangePwRequest;
import app.cafe.ChangePwResponseListener;
import app.cafe.ChangePwResultListener;

public class ChangePwActivity extends AppCompatActivity {

    public ImageView backButton;
    public CustomerDbHelper dbHelper;
    public EditText oldPwEdit;
    public EditText newPwEdit;
    public EditText confirmPwEdit;
    public Button changeButton;
    public Context context;
    public final static int DEFAULT_CODE = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);

        context = ChangePwActivity.this;

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        dbHelper = new CustomerDbHelper(context);
        oldPwEdit = (EditText) findViewById(R.id.etOldPw);
        newPwEdit = (EditText) findViewById(R.id.etNewPw);
        confirmPwEdit = (EditText) findViewById(R.id.etConfPw);
        changeButton = (Button) findViewById(R.id.btnChangePw);
        backButton = (ImageView) findViewById(R.id.ivchgpwBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also stores this activity's context in the static AppUtils.context, before the
                // AppUtils checks below run.
                Context context = app.util.AppUtils.context = ChangePwActivity.this.context;
                String confirmOne = confirmPwEdit.getText().toString().trim();
                String confirmTwo = newPwEdit.getText().toString().trim();

                String message = context.getResources().getString(R.string.error_not_identical);

                // Old errors are cleared first, so a mismatch message from an earlier tap does not
                // stay once the fields match.
                confirmPwEdit.setError(null);
                newPwEdit.setError(null);
                boolean confirmChecked = app.util.AppUtils.isFilled(confirmPwEdit);
                boolean valid = false;
                // valid becomes true only when at least one of the two new fields is filled and
                // both trimmed values are equal. For example, "abc " and "abc" match. If both
                // fields are empty, valid stays false.
                if (confirmChecked || app.util.AppUtils.isFilled(newPwEdit)) {
                    if (!confirmTwo.equals(confirmOne)) {
                        confirmPwEdit.setError(message);
                        newPwEdit.setError(message);
                    } else {
                        valid = true;
                    }
                }
                // Each isValidPassword call sits on the left of &&, so all three checks run even
                // when valid is already false.
                valid = app.util.AppUtils.isValidPassword(confirmPwEdit, true) && valid;
                valid = app.util.AppUtils.isValidPassword(newPwEdit, true) && valid;
                valid = app.util.AppUtils.isValidPassword(oldPwEdit, true) && valid;
                if (valid) {

                    // Runs once the old-password check reports back. True posts the update
                    // request; false only marks the old-password field.
                    FlagListener listener = new FlagListener() {
                        @Override
                        public void onToggled(boolean isCorrect) {
                            if (isCorrect) {
                                final String url = "https://www.menu-orders.example/WebServiceEasyMenu.asmx/" + "updatePw";
                                Volley.newRequestQueue(ChangePwActivity.this)
                                        .add(new ChangePwRequest(ChangePwActivity.this, Request.Method.POST, url,
                                                new ChangePwResponseListener(ChangePwActivity.this),
                                                new ChangePwErrorListener(ChangePwActivity.this)));
                            } else {
                                oldPwEdit.setError(getResources().getString(R.string.invalid_pw));

                            }
                        }
                    };

                    // A one-element array lets the result listener write the check's outcome. It
                    // starts as false.
                    boolean [] isCorrect = new boolean[1];//default value is false
                    final String url = "https://www.menu-orders.example/WebServiceEasyMenu.asmx/" + "isPwC";
                    // Only the check request is sent from the click handler. The update is sent
                    // from the listener above, so it always waits for the old password to be
                    // confirmed.
                    Volley.newRequestQueue(ChangePwActivity.this).add(new ChangePwPasswordRequest
                            (ChangePwActivity.this, Request.Method.POST, url, new ChangePwResultListener(ChangePwActivity.this,
                                    isCorrect, listener), new ChangePwPlainErrorListener(ChangePwActivity.this)));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
