/*
 * Records a customer receipt or payment (cash, cheque, bank deposit or online) for one client and
 * posts it to the server. onCreate reads the client from the intent and the user's id and role
 * from UserSingleton, then init finds the views and starts loading the bank list into the spinner,
 * and addClickListeners wires the inputs. The radio group sets transactionType and which cheque
 * fields are active; the spinner sets bankCode. On submit, validateEditTexts fills the cheque
 * fields, then role 1 posts an employee transaction and role 2 a company transaction. A success
 * dialog's Ok button opens the role's main screen, and onDestroy cancels any call still pending.
 */
package com.teltevia.zasarms.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.BankModels.BankListModel;
import com.teltevia.zasarms.models.BankModels.BanksList;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;
import com.teltevia.zasarms.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateInvoiceActivity extends AppCompatActivity {

    String TAG = "CreateInvoiceActivity";
    Context context;
    TextView tvRecoverCustomerName, tvChequeDate, tvChequeNumber;
    EditText etRecoverDatePicker, etRecoverAmountPaid, etChequeDate, etInvDesc;
    EditText etChequeNumber, etToShowDateOn;
    RadioGroup rgPaymentType;
    SharedPreferences mPref;
    private Call<BankListModel> apiHitForBankList = null;
    private Call<ResponseModel> apiHitForTransaction = null;
    ProgressDialog progressDialog;
    LinearLayout linearLayoutCheque;
    /**
     * Every request parameter is kept in a field so that the submit handler, validateEditTexts and
     * the spinner and radio listeners can each set their part before one of the two transaction
     * methods reads them all.
     */
    String clientId, clientName, slipChequeNo, userId, invDate, invType, invDesc, appSystem,
            transactionType, amountIn, chequeDate;
    /**
     * Only 1 (employee) and 2 (company) are checked anywhere here; they pick the request method,
     * the screen opened after success and whether the coordinate alarm is set.
     */
    int roleOfUser;
    Button btnRecoverSubmit;
    CustomDialogWithOkBtnClass customDialogWithOkBtn;

    /**
     * Holds the bank titles the adapter shows; it is filled in the same order as bankObjectList,
     * so a spinner position is also an index into bankObjectList.
     */
    ArrayList<String> bankList = new ArrayList<>();
    ArrayAdapter<String> spinnerAdaptor;
    Spinner spinnerBankName;
    List<BanksList> bankObjectList;
    String bankCode;

    /**
     * These defaults are what gets sent when the inputs never replace them: validateEditTexts
     * copies the cheque number and date only while those fields are enabled, and the spinner
     * listener replaces bankCode once banks are loaded. In cash mode the number and date keep
     * whatever value they last held.
     */
    public CreateInvoiceActivity() {
        invType = "2";
        invDesc = "noDesc";
        slipChequeNo = "12345";
        chequeDate = "2017-01-01";
        bankCode = "0001et";
    }

    /**
     * Runs when Ok is pressed on the success dialog; the dialog is dismissed before the next
     * screen is launched.
     */
    View.OnClickListener okClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDialogWithOkBtn.dismiss();
            if (roleOfUser == 2) {
                Utility.LaunchActivity(CreateInvoiceActivity.this, CompanyMainActivity.class, true);
            }
            if (roleOfUser == 1) {
                // The receipt is done: stop the alarm, as the client list stays below the dashboard
                Utility.cancelAlarmForSendingCoordinate(context);
                Utility.LaunchActivity(CreateInvoiceActivity.this, EmployeeMainActivity.class, true);
            }
        }
    };
    /**
     * The last date chosen in the cheque-date dialog; they seed that dialog each time it opens and
     * only datePickerListener changes them.
     */
    int day;
    int month;
    int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_invoice);

        // Both titles are set on this ActionBar, so a layout or theme without a support action bar
        // would fail here.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.receipt));

        clientName = getIntent().getStringExtra("clientBusinessName");
        clientId = getIntent().getStringExtra("clientBusinessId");
        // Uses -1 when the extra is missing, which matches no case below and leaves invType at its
        // constructor default.
        int invoiceType = getIntent().getIntExtra("invoiceType", -1);

        appSystem = "1";
        // The application context outlives this activity and is used for toasts, the network
        // check, the alarm calls and UserSingleton.
        context = this.getApplicationContext();
        userId = UserSingleton.getInstance(context).getUserID();
        roleOfUser = UserSingleton.getInstance(context).getRoleOfUser();
        transactionType = "1";

        // Must run after userId, roleOfUser and context are set, since init uses roleOfUser and
        // context to decide on the alarm, and before addClickListeners, whose listeners attach to
        // the views init finds.
        init();
        addClickListeners();

        MobileAds.initialize(CreateInvoiceActivity.this, "YOUR_ADMOB_APP_ID");

        AdView mAdView = (AdView) findViewById(R.id.ad_view_create_invoice);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The receipt date field starts as today's date; the value actually sent as invDate is
        // taken separately at submit time.
        addCurrentDateToTextField(etRecoverDatePicker);
        tvRecoverCustomerName.setText(clientName);

        // Only a company user can switch invType between receipt (2) and payment (3); an employee
        // always sends the constructor default.
        if (roleOfUser == 2) {
            switch (invoiceType) {
                case 2:
                    invType = "2";      // company receipt
                    break;

                case 3:                 // payment
                    invType = "3";
                    actionBar.setTitle("Create Payment");
                    break;

                default:
                    break;
            }
        }
    }

    void addCurrentDateToTextField(EditText editText) {

        // Locale.US keeps the digits ASCII whatever the device language, giving padded text such
        // as a four-digit year, two-digit month and two-digit day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        editText.setText(dateFormat.format(date));
    }

    private void init() {
        tvRecoverCustomerName = (TextView) findViewById(R.id.tv_recover_customer_name);
        tvChequeDate = (TextView) findViewById(R.id.tv_bank_date);
        tvChequeNumber = (TextView) findViewById(R.id.tv_transaction_id);
        etRecoverDatePicker = (EditText) findViewById(R.id.et_date_picker);
        etRecoverAmountPaid = (EditText) findViewById(R.id.et_paid_amount);

        etChequeNumber = (EditText) findViewById(R.id.et_transaction_id);
        etChequeDate = (EditText) findViewById(R.id.et_bank_date);
        // Both cheque fields start disabled because cash is the checked option; validateEditTexts
        // uses isEnabled to decide whether a cheque number is required.
        etChequeNumber.setEnabled(false);
        etChequeDate.setEnabled(false);
        etInvDesc = (EditText) findViewById(R.id.et_trans_description);

        btnRecoverSubmit = (Button) findViewById(R.id.btn_recover_submit);
        rgPaymentType = (RadioGroup) findViewById(R.id.rg_payment_type);

        linearLayoutCheque = (LinearLayout) findViewById(R.id.linearLayout_check);
        mPref = getSharedPreferences("mPref", MODE_PRIVATE);
        // Checks cash before any change listener is attached, so transactionType keeps its
        // onCreate value of 1 and no field is cleared.
        rgPaymentType.check(R.id.rb_first);

        spinnerBankName = (Spinner) findViewById(R.id.spinner_bank_name);
        // The adapter wraps bankList itself, so appending titles to that list and calling
        // notifyDataSetChanged is enough to refresh the spinner.
        spinnerAdaptor = new ArrayAdapter<String>(CreateInvoiceActivity.this, R.layout.spinner_row_layout, bankList);
        spinnerBankName.setAdapter(spinnerAdaptor);
        spinnerAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        progressDialog = new ProgressDialog(this);

        // Employees get the coordinate alarm while on this screen; okClicked cancels it after a
        // successful receipt.
        if (roleOfUser == 1) {
            // Alarm for sending the employee's coordinates
            Utility.setAlarmForSendingCoordinate(context);
        }

        // Started only after spinnerAdaptor exists, because the reply appends to bankList and
        // notifies that adapter.
        apiHittingGetBankList();

    }

    private void addClickListeners() {

        etChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog pickerDialog = new DatePickerDialog(CreateInvoiceActivity.this, datePickerListener, year, month, day);
                // The minimum date comes from getMilliSecToDateString, which returns 0 if the text
                // does not parse, so the picker would then have no useful lower bound.
                pickerDialog.getDatePicker().setMinDate(getMilliSecToDateString("2017-9-1"));
                pickerDialog.show();
            }
        });

        btnRecoverSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateEditTexts has to pass first, because it is also what copies the cheque
                // number and date into the fields sent with the request.
                if (validateEditTexts()) {

                    amountIn = etRecoverAmountPaid.getText().toString();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // invDate is the moment of submission, with seconds, not the date shown in the
                    // receipt date field.
                    invDate = format.format(new Date());
                    // A blank or whitespace-only description is replaced by the same placeholder
                    // the constructor sets, so the server never gets an empty description.
                    if (etInvDesc.getText().toString().trim().equals("")) {
                        invDesc = "noDesc";
                    } else {
                        invDesc = etInvDesc.getText().toString();
                    }

                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();

                    // Without a network the progress dialog is closed at once; with one, it stays
                    // up until a transaction callback dismisses it.
                    if (Utility.isNetworkAvailable(context)) {
                        if (roleOfUser == 1) {
                            apiHittingEmployeeTrans();
                        }
                        if (roleOfUser == 2) {
                            apiHittingCompanyTrans();
                        }
                    } else {
                        progressDialog.dismiss();
                        Utility.showToast(context, getResources().getString(R.string.net_not_available));
                    }
                }
            }
        });

        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = rgPaymentType.findViewById(checkedId);
                // The case is chosen by the child's position in the group, not by its id, so
                // reordering the radio buttons in the layout changes which mode each one selects.
                int index = rgPaymentType.indexOfChild(radioButton);

                switch (index) {
                    case 0: // First button ie CASH
                        linearLayoutCheque.setVisibility(View.GONE);
                        etChequeNumber.setVisibility(View.GONE);
                        etChequeDate.setVisibility(View.GONE);
                        etChequeNumber.setEnabled(false);
                        etChequeDate.setEnabled(false);
                        transactionType = "1";

                        // Switching mode clears the amount, description and number, so values
                        // typed for one payment kind are not submitted under another.
                        etRecoverAmountPaid.setText("");
                        etInvDesc.setText("");
                        etChequeNumber.setText("");
                        break;

                    case 1: // Second button ie CHEQUE

                        linearLayoutCheque.setVisibility(View.VISIBLE);
                        etChequeNumber.setVisibility(View.VISIBLE);
                        etChequeDate.setVisibility(View.VISIBLE);
                        tvChequeDate.setText(R.string.cheque_date);
                        tvChequeNumber.setText(R.string.cheque_number);
                        etChequeNumber.setEnabled(true);
                        etChequeDate.setEnabled(true);

                        etRecoverAmountPaid.setText("");
                        etInvDesc.setText("");
                        etChequeNumber.setText("");

                        transactionType = "2";
                        // Cheque, deposit and online modes all reset the date field to today,
                        // overwriting any date picked earlier.
                        addCurrentDateToTextField(etChequeDate);

                        break;

                    case 2: // Third button ie BANK DEPOSIT

                        linearLayoutCheque.setVisibility(View.VISIBLE);
                        etChequeNumber.setVisibility(View.VISIBLE);
                        etChequeDate.setVisibility(View.VISIBLE);
                        tvChequeDate.setText(R.string.deposit_date);
                        tvChequeNumber.setText(R.string.deposit_slip_no);
                        etChequeNumber.setEnabled(true);

                        etChequeDate.setEnabled(true);
                        transactionType = "3";

                        etRecoverAmountPaid.setText("");
                        etInvDesc.setText("");
                        etChequeNumber.setText("");

                        addCurrentDateToTextField(etChequeDate);

                        break;

                    case 3: // Fourth button ie ONLINE
                        linearLayoutCheque.setVisibility(View.VISIBLE);
                        etChequeNumber.setVisibility(View.VISIBLE);
                        etChequeDate.setVisibility(View.VISIBLE);
                        tvChequeDate.setText(R.string.trans_date);
                        tvChequeNumber.setText(R.string.trans_no);
                        etChequeNumber.setEnabled(true);
                        etChequeDate.setEnabled(true);
                        transactionType = "4";

                        etRecoverAmountPaid.setText("");
                        etInvDesc.setText("");
                        etChequeNumber.setText("");
                        addCurrentDateToTextField(etChequeDate);

                        break;

                    default:
                        break;
                }
            }
        });

        // Position i indexes bankObjectList directly, which holds because bankList was filled from
        // it in the same order.
        spinnerBankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // keep the code of the selected bank
                bankCode = bankObjectList.get(i).getBankCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                bankCode = bankObjectList.get(0).getBankCode();
            }
        });
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The chosen values are stored so the next opening of the dialog starts on them.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into textview
            etChequeDate.setText(year + "-"
                    + (month + 1) + "-" + day);

        }
    };

    boolean validateEditTexts() {

        Log.e(TAG, "etChequeNumber empty ??" + etChequeNumber.isEnabled());

        // Checks run in order and stop at the first failure: the amount is always required, the
        // number only while its field is enabled, which is every mode except cash.
        if (etRecoverAmountPaid.getText().toString().trim().equals("")) {
            etRecoverAmountPaid.setError(getResources().getString(R.string.error_field_required));
            etRecoverAmountPaid.requestFocus();
            Log.e(TAG, "etRecoverAmountPaid empty");
            return false;
        } else if (etChequeNumber.getText().toString().trim().equals("") && etChequeNumber.isEnabled()) {
            etChequeNumber.setError(getResources().getString(R.string.error_field_required));
            etChequeNumber.requestFocus();

            Log.e(TAG, "etChequeNumber empty");
            return false;
        } else {
            // Copies the number and date only in non-cash modes; in cash mode these fields keep
            // their previous values.
            if (etChequeNumber.isEnabled()) {
                slipChequeNo = etChequeNumber.getText().toString();
                chequeDate = etChequeDate.getText().toString();
            }
            return true;
        }
    }

    private void apiHittingGetBankList() {
        Log.e(TAG, "Hitting For Banks");
        // The call is kept in a field so onDestroy can cancel it if the screen closes first.
        apiHitForBankList = RestClient.getInstance().getApiService().bankList();
        apiHitForBankList.enqueue(new Callback<BankListModel>() {
            @Override
            public void onResponse(Call<BankListModel> call, Response<BankListModel> response) {
                if (response.isSuccessful()) {
                    // Status 1 loads the banks, 2 shows a server error, and any other status is
                    // ignored without a message.
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    switch (status) {
                        case 1:         // Banks Data Found
                            bankObjectList = response.body().getBanksList();
                            // Titles are appended rather than replacing the list, which is correct
                            // only because this method runs once, from init.
                            for (int i = 0; i < bankObjectList.size(); i++) {
                                bankList.add(bankObjectList.get(i).getBankTitle());
                            }
                            spinnerAdaptor.notifyDataSetChanged();
                            break;


                        case 2:         // Server Error
                            Utility.showToast(CreateInvoiceActivity.this, "Server Error");

                            break;
                        default:
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<BankListModel> call, Throwable t) {
                // Cancellation comes from onDestroy, so there is no screen left to show a toast
                // on.
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(), "Error");
            }
        });
    }


    private void apiHittingCompanyTrans() {
        Log.e(TAG, "apiHittingCompanyTrans");

        Log.e(TAG, "userId " + userId +
                " invType " + invType +
                " transactionType " + transactionType +
                " clientId " + clientId +
                " invDesc " + invDesc +
                " invDate " + invDate +
                " amountIn " + amountIn +
                " slipChequeNo " + slipChequeNo +
                " chequeDate " + chequeDate +
                " appSystem " + appSystem +
                " bankCode " + bankCode);

        // companyTransaction and employeeTransaction get the same eleven values in the same order;
        // only the endpoint differs.
        apiHitForTransaction = RestClient.getInstance()
                .getApiService().companyTransaction(userId,
                        invType,
                        transactionType,
                        clientId,
                        invDesc,
                        invDate,
                        amountIn,
                        slipChequeNo,
                        chequeDate,
                        appSystem,
                        bankCode);

        apiHitForTransaction.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // The progress dialog is dismissed first so it closes for every response, whether
                // success, server error or unknown status.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 1:         // Success
                            // The message is prefixed with a space before display; okClicked
                            // decides which main screen opens after Ok.
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(CreateInvoiceActivity.this,
                                    " " + response.body().getMessage(), okClicked);
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();

                            break;
                        case 2:         // Server Error
                            Utility.showToast(CreateInvoiceActivity.this, "Server Error");

                            break;

                        default:
                            break;
                    }

                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Returning here also skips dismissing the progress dialog, which is fine because
                // the activity is already being destroyed.
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(), "Error");
                progressDialog.dismiss();
            }
        });
    }

    private void apiHittingEmployeeTrans() {
        Log.e(TAG, "apiHittingEmployeeTrans");

        Log.e(TAG, " userId " + userId +
                " invType " + invType +
                " transactionType " + transactionType +
                " clientId " + clientId +
                " invDesc " + invDesc +
                " invDate " + invDate +
                " amountIn " + amountIn +
                " slipChequeNo " + slipChequeNo +
                " chequeDate " + chequeDate +
                " appSystem " + appSystem +
                " bankCode " + bankCode);

        // The same field values go out as in apiHittingCompanyTrans, but to the employee endpoint.
        apiHitForTransaction = RestClient.getInstance()
                .getApiService().employeeTransaction(userId,
                        invType,
                        transactionType,
                        clientId,
                        invDesc,
                        invDate,
                        amountIn,
                        slipChequeNo,
                        chequeDate,
                        appSystem,
                        bankCode);

        apiHitForTransaction.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Closed on any response before the status is checked, as in the company version.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    switch (status) {
                        case 1:         // Success
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(CreateInvoiceActivity.this,
                                    " " + response.body().getMessage(), okClicked);
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();

                            break;
                        case 2:         // Server Error
                            Utility.showToast(CreateInvoiceActivity.this, "Server Error");

                            break;
                        default:
                            break;
                    }

                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A cancelled call means onDestroy already ran, so neither the toast nor the
                // dismissal is needed.
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(), "Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Parses text in yyyy-MM-dd form with the device's default locale and time zone into epoch
     * milliseconds, returning 0 when parsing fails.
     */
    private long getMilliSecToDateString(String dateText) {
        long dateMilli = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(dateText);
            dateMilli = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateMilli;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen neither signs the user out nor stops the coordinate alarm: the
        // client list below set it too and cancels it when it is destroyed, and Ok after a
        // receipt cancels it. Replies that come after the screen is left have nothing to show.
        if (apiHitForBankList != null) apiHitForBankList.cancel();
        // A cancelled call still reaches onFailure, where the isCanceled check returns before
        // touching any view.
        if (apiHitForTransaction != null) apiHitForTransaction.cancel();
    }
}
