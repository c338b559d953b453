/*
 * Screen that links a client, identified by an 11-character mobile number, to the logged-in user
 * through one of that user's employees. On creation it requests the employee list for the current
 * user ID and fills a spinner with the names. The spinner's selected index is kept in
 * selectedEmployeePosition and later picks the matching employee object. On submit it checks the
 * network and validates the number, then sends the client ID, user ID, employee ID and opening
 * debit and credit amounts. A status of 1 shows a dialog whose OK button opens
 * CompanyMainActivity, and onDestroy cancels both requests.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthModel;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeList;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkClientActivity extends AppCompatActivity {
    Button btnAddClientSubmit;
    Context context;
    SharedPreferences mPref;
    EditText etAddClientClientId, etAddClientClientOpeningAmountDebit, etAddClientClientOpeningAmountCredit;
    String TAG = "LinkClientActivity";
    ProgressDialog progressDialog;
    ArrayAdapter<String> spinnerAdaptor;
    Spinner spinnerAddClientEmployees;
    /**
     * Both calls are kept in fields so onDestroy can cancel them; each stays null until its
     * request is first made.
     */
    private Call<EmployeeModel> apiHit = null;
    private Call<ClientAuthModel> apiHitForClientAddition = null;
    /**
     * The two lists run in parallel: name i in employeeNameList comes from element i of
     * employeeObjectList, so a spinner position indexes either list.
     */
    List<EmployeeList> employeeObjectList;
    List<String> employeeNameList = new ArrayList<>();
    /**
     * -1 means nothing has been chosen yet; the spinner listener overwrites it, and the submit
     * handler refuses to send while it is negative.
     */
    int selectedEmployeePosition = -1;
    CustomDialogWithOkBtnClass customDialogWithOkBtn;

    /**
     * OK handler of the success dialog: it closes the dialog first, then moves on to
     * CompanyMainActivity.
     */
    View.OnClickListener okClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDialogWithOkBtn.dismiss();
            Utility.LaunchActivity(LinkClientActivity.this, CompanyMainActivity.class, true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_client);
        init();
        addListeners();
    }

    void init() {
        // The application context serves preferences, toasts, the network check and UserSingleton;
        // the adapter, progress dialog and result dialog are built with the activity itself.
        context = getApplicationContext();
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);
        etAddClientClientId = (EditText) findViewById(R.id.et_add_client_id);
        etAddClientClientOpeningAmountDebit = (EditText) findViewById(R.id.et_add_client_opening_amount_debit);
        etAddClientClientOpeningAmountCredit = (EditText) findViewById(R.id.et_add_client_opening_amount_credit);
        btnAddClientSubmit = (Button) findViewById(R.id.btn_add_client_submit);
        spinnerAddClientEmployees = (Spinner) findViewById(R.id.spinner_add_client_employees);
        // The adapter wraps the live employeeNameList, so names added to that list appear once
        // notifyDataSetChanged is called, with no new adapter needed.
        spinnerAdaptor = new ArrayAdapter<>(this, R.layout.spinner_row_layout, employeeNameList);
        spinnerAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAddClientEmployees.setAdapter(spinnerAdaptor);

        etAddClientClientOpeningAmountDebit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debit and credit are mutually exclusive: typing in one box clears the other, so
                // at most one opening amount is entered. Clearing fires the other box's watcher,
                // which must then leave this box alone.
                if (s.length() > 0)
                    etAddClientClientOpeningAmountCredit.getText().clear();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAddClientClientOpeningAmountCredit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the debit box. The length check is what ends the chain: clearing
                // the debit box fires its watcher with empty text, which then clears nothing.
                if (s.length() > 0)
                    etAddClientClientOpeningAmountDebit.getText().clear();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getSupportActionBar().setTitle("Add Client");
        progressDialog = new ProgressDialog(this);
        // The request is asynchronous, so the spinner stays empty and the selection stays -1 until
        // a status-1 reply arrives.
        apiHittingForEmployeeList();
    }

    /**
     * The number must be exactly 11 characters and begin with 0 then 3. For example, "03001234567"
     * passes, "3001234567" (10 characters) fails the length check, and "04001234567" fails the
     * prefix check. Only the emptiness test trims; the length test counts spaces too. Every
     * failure focuses the field and sets an error on it.
     */
    public boolean validateEditFields() {
        if (etAddClientClientId.getText().toString().trim().equals("")) {
            etAddClientClientId.requestFocus();
            etAddClientClientId.setError(getResources().getString(R.string.error_field_required));
            return false;
        } else {
            if (etAddClientClientId.getText().toString().length() != 11) {
                etAddClientClientId.requestFocus();
                etAddClientClientId.setError("Mobile number can have minimum length of 11");
                return false;
            } else {
                // Reading indexes 0 and 1 cannot go out of range here because the length is
                // already known to be 11.
                if ((etAddClientClientId.getText().toString().toCharArray()[0] == '0') && (etAddClientClientId.getText().toString().toCharArray()[1] == '3')) {
                    return true;
                } else {
                    etAddClientClientId.requestFocus();
                    etAddClientClientId.setError(getResources().getString(R.string.error_invalid_phone));
                    return false;
                }
            }
        }

    }

    void addListeners() {
        btnAddClientSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so offline taps only show a toast and
                // leave field errors untouched.
                if (Utility.isNetworkAvailable(context)) {
                    if (validateEditFields()) {
                        // The link goes through an employee of the list; until one is selected
                        // (the list not loaded yet, or empty) there is nobody to send.
                        if (selectedEmployeePosition < 0) {
                            Utility.showToast(context, "No employee selected");
                            return;
                        }
                        // The loading dialog is shown before the request starts; both callbacks of
                        // apiHittingForClientAddition dismiss it, except when the call was
                        // cancelled.
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.show();
                        apiHittingForClientAddition();
                    }
                } else {
                    Utility.showToast(context, getResources().getString(R.string.net_not_available));
                }
            }
        });

        spinnerAddClientEmployees.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into both employeeNameList and employeeObjectList.
                selectedEmployeePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedEmployeePosition = 0;
            }
        });
    }

    private void apiHittingForEmployeeList() {
        // The request is keyed by the user ID that UserSingleton holds for this context.
        apiHit = RestClient.getInstance().getApiService().getEmployeeList(UserSingleton.getInstance(context).getUserID());

        apiHit.enqueue(new Callback<EmployeeModel>() {
            @Override
            public void onResponse(Call<EmployeeModel> call, Response<EmployeeModel> response) {
                if (response.isSuccessful()) {
                    // The body is read only after isSuccessful. Status 1 fills the list, status 2
                    // closes the screen, and other values change nothing.
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);

                    switch (status) {
                        case 1:
                            employeeObjectList = response.body().getEmployeeList();
                            Log.e(TAG, "Size " + employeeObjectList.size());
                            // Names are appended to whatever employeeNameList already holds, in
                            // the same order as employeeObjectList.
                            for (int i = 0; i < employeeObjectList.size(); i++) {
                                employeeNameList.add(employeeObjectList.get(i).getEmployeeName());
                            }
                            // A single notify after the loop redraws the spinner with every new
                            // name.
                            spinnerAdaptor.notifyDataSetChanged();
                            break;

                        case 2:
                            Utility.showToast(LinkClientActivity.this, "Server Error");
                            // The error toast uses the activity context, and finish then leaves
                            // the screen, since no employee can be chosen.
                            finish();
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<EmployeeModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, "No Connection");
            }
        });
    }

    private void apiHittingForClientAddition() {
        Log.e(TAG, "apiHittingForClientAddition");

        // The client ID is sent as typed, untrimmed, which is the same text that passed
        // validation.
        String clientId = etAddClientClientId.getText().toString();
        String openingAmountDebit = etAddClientClientOpeningAmountDebit.getText().toString();
        String openingAmountCredit = etAddClientClientOpeningAmountCredit.getText().toString();
        // The click handler has already made sure selectedEmployeePosition is not negative before
        // this runs.
        String employeeId = employeeObjectList.get(selectedEmployeePosition).getEmployeeId();

        // An empty amount is sent as "0". Because the watchers keep at most one box filled, typing
        // 500 as debit sends debit "500" and credit "0".
        if (openingAmountDebit.isEmpty()) {
            openingAmountDebit = "0";
            Log.e(TAG, "openingAmountDebit 0");
        }
        if (openingAmountCredit.isEmpty()) {
            Log.e(TAG, "openingAmountCredit 0");
            openingAmountCredit = "0";
        }
        Log.e(TAG, "clientId " + clientId + " getUserID " + UserSingleton.getInstance(context).getUserID() + " employeeId " +
                "" + employeeId + " openingAmountDebit " + openingAmountDebit + " openingAmountCredit " + openingAmountCredit);
        // The five values go in the order client ID, user ID, employee ID, opening debit, opening
        // credit.
        apiHitForClientAddition = RestClient.getInstance().getApiService().addClient(clientId,
                UserSingleton.getInstance(context).getUserID(), employeeId, openingAmountDebit, openingAmountCredit);

        apiHitForClientAddition.enqueue(new Callback<ClientAuthModel>() {
            @Override
            public void onResponse(Call<ClientAuthModel> call, Response<ClientAuthModel> response) {
                // Dismissing first closes the loading dialog whatever the status or HTTP result
                // turns out to be.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    Log.e(TAG, "msg " + response.body().getMessage());

                    switch (status) {
                        case 1:
                            // Status 1: the request was accepted, and the dialog's OK runs
                            // okClicked. The default window background is made transparent so only
                            // the dialog's own layout shows.
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(LinkClientActivity.this, "Client addition request sent ask client to authenticate request", okClicked);
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();
                            break;

                        case 2:
                            // Status 2 and 3 only show a toast and keep the screen open, so the
                            // number can be changed and sent again.
                            Utility.showToast(LinkClientActivity.this, "Client Does not Exist");
                            break;

                        case 3:
                            Utility.showToast(LinkClientActivity.this, "Client Already Linked");
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ClientAuthModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, "Error");
                // On a real failure the toast comes first and the loading dialog is then closed so
                // the form can be used again.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is left have nothing to show.
        if (apiHit != null) apiHit.cancel();
        // Each call is checked for null because it exists only after its request has started.
        if (apiHitForClientAddition != null) apiHitForClientAddition.cancel();
    }
}
