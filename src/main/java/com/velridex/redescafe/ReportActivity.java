/*
 * Shows a form where the user picks a report type and types a message, then posts it to the web
 * service's addNewReport method. The spinner listener keeps selectedType in step with the chosen
 * row through typeValues. The send button calls addNewReport only once the text field passes
 * AppUtils.isFilled. The request and both listeners are built with this activity, so they are
 * handed the activity together with the request's outcome.
 */
package com.velridex.redescafe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.cafe.ReportErrorListener;
import app.cafe.ReportRequest;
import app.cafe.ReportResponseListener;
import app.db.CustomerDbHelper;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ReportActivity extends AppCompatActivity {
    public ImageView backImage;
    public Button sendButton;
    public Context context;
    public EditText reportEdit;
    public CustomerDbHelper dbHelper;
    public Spinner typeSpinner;
    /**
     * Maps a spinner position to a report type code, so position 6 gives 8 and no code 7 is ever
     * sent. report_types must have at most seven entries, because a higher position would run past
     * the end of this array.
     */
    public final int[] typeValues = {1,2,3,4,5,6,8};
    /**
     * Holds the code for the first row until the spinner listener reports a selection.
     */
    public int selectedType =1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        context =this;
        dbHelper =new CustomerDbHelper(context);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        backImage = (ImageView)findViewById(R.id.ivBackRep);
        sendButton = (Button)findViewById(R.id.btnSendRep);
        reportEdit = (EditText)findViewById(R.id.etRep);
        typeSpinner =(Spinner)findViewById(R.id.spnRepType);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.report_types));
        spinnerArrayAdapter.setNotifyOnChange(true);
        typeSpinner.setAdapter(spinnerArrayAdapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
                // The same position indexes the adapter and this array, so the order of
                // report_types must match the order of typeValues.
                selectedType =typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.context = context;
                // The shared static context is set just before the check. A field that fails
                // isFilled gives the click no further effect here, and nothing is sent.
                if(AppUtils.isFilled(reportEdit)){
                    addNewReport();
                }
            }
        });

    }

    public void addNewReport(){
        String addNewReportUrl = "https://www.service.example/WebService.asmx/" + "addNewReport";
        RequestQueue queue = Volley.newRequestQueue(context);
        ReportRequest addNewReportRequest = new ReportRequest(ReportActivity.this,Request.Method.POST
                , addNewReportUrl,new ReportResponseListener(ReportActivity.this),new ReportErrorListener(ReportActivity.this));
        // The timeout is 30 seconds with one retry. Volley's backoff adds timeout × 1.0 on retry,
        // so the second attempt may wait 60 seconds, about 90 seconds in all before the error
        // listener runs.
        addNewReportRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(addNewReportRequest);
    }

}
