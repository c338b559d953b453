/*
 * Shows the ledger entries for one business over a date range and the resulting balance. onCreate
 * reads the dates, the business ID and a ledger type from the launching intent. Type 1 calls the
 * company-ledger endpoint, type 2 the client-ledger endpoint, and any other value sends nothing.
 * On status 1 the entries fill the ListView through LedgerAdapter, and calculateBalance sums
 * credits and debits into a label marked CR or DR. Status 2 closes the screen.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.adapter.LedgerAdapter;
import com.teltevia.zasarms.models.LedgerModel.Ledger;
import com.teltevia.zasarms.models.LedgerModel.LedgerModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgerActivity extends AppCompatActivity {

    Context context;
    ListView ledgerListView;
    String TAG = "LedgerActivity";
    private Call<LedgerModel> apiHitForLedger = null;
    SharedPreferences mPref;
    String clientID, toDate, fromDate;
    TextView tvLedgerBalance;
    /**
     * ledgerType is 1 for company, 2 for client, or -1 when the extra is missing. The three totals
     * start at 0 and are filled by calculateBalance.
     */
    int ledgerType, balance, credit, debit;

    /**
     * Starts empty and is replaced by the server's list on status 1; calculateBalance reads it.
     */
    List<Ledger> ledger = new ArrayList<>();


    private LedgerAdapter ledgerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);

        init();
        addListeners();

        toDate = "2017-9-5";
        fromDate = "2017-9-7";


        toDate = getIntent().getStringExtra("toDate");
        fromDate = getIntent().getStringExtra("fromDate");
        clientID = getIntent().getStringExtra("clientBusinessId");
        // Looked up here in onCreate, before any request is sent, so it exists when
        // calculateBalance writes to it from a callback.
        tvLedgerBalance = findViewById(R.id.tv_ledger_balance);
        // The default of -1 matches neither branch below, so no request is sent without this
        // extra.
        ledgerType = getIntent().getIntExtra("ledgerType", -1);

        if (Utility.isNetworkAvailable(context)) {
            if (ledgerType == 1) {
                apiHittingForCompanyLedger();
            }
            if (ledgerType == 2) {
                apiHittingForClientLedger();
            }
        } else {
            Utility.showToast(context, getResources().getString(R.string.net_not_available));
        }


    }

    void init() {
        context = getApplicationContext();
        ledgerListView = findViewById(R.id.ledger_list_view);
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);
        getSupportActionBar().setTitle("Ledger");


    }


    void addListeners() {

        ledgerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * Passes the user ID, the business ID and both dates in the order the API method takes them.
     */
    private void apiHittingForCompanyLedger() {
        Log.e(TAG, "apiHittingForCompanyLedger");
        Log.e(TAG, "id " + UserSingleton.getInstance(context).getUserID() + " clientID " + clientID + " toDate " + toDate + " fromDate " + fromDate);
        apiHitForLedger = RestClient.getInstance().getApiService().
                getCompanyLedger(
                        UserSingleton.getInstance(context).getUserID(),
                        clientID,
                        toDate,
                        fromDate
                );
        apiHitForLedger.enqueue(new Callback<LedgerModel>() {

            @Override
            public void onResponse(Call<LedgerModel> call, Response<LedgerModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    switch (status) {
                        case 2:
                            Utility.showToast(context, "Server Error");
                            finish();
                            break;
                        case 1:

                            // Unlike the client branch, an empty list is not special-cased here:
                            // the adapter shows no rows and the balance label becomes "0".
                            ledger = response.body().getLedger();
                            Log.e(TAG, "Size" + ledger.size());
                            // The ledger type goes to the adapter as well as to calculateBalance.
                            ledgerAdapter = new LedgerAdapter(context, R.layout.ledger_row_layout, ledger, ledgerType);
                            ledgerListView.setAdapter(ledgerAdapter);
                            ledgerAdapter.notifyDataSetChanged();
                            calculateBalance();
                            break;


                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<LedgerModel> call, Throwable t) {
                Utility.showToast(context, "Error");
            }
        });
    }

    /**
     * Same argument order as the company request, sent to the client-ledger endpoint.
     */
    private void apiHittingForClientLedger() {
        Log.e(TAG, "apiHittingForClientLedger");
        Log.e(TAG, "id" + UserSingleton.getInstance(context).getUserID() + "CompanyID" + clientID + "toDate " + toDate + " fromDate " + fromDate);
        apiHitForLedger = RestClient.getInstance().getApiService().
                getClientLedger(
                        UserSingleton.getInstance(context).getUserID(),
                        clientID,
                        toDate,
                        fromDate
                );
        apiHitForLedger.enqueue(new Callback<LedgerModel>() {

            @Override
            public void onResponse(Call<LedgerModel> call, Response<LedgerModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 2:
                            Utility.showToast(context, "Server Error1");
                            finish();
                            break;
                        case 1:
                            ledger = response.body().getLedger();
                            // An empty client ledger only shows a toast; the list and balance
                            // label are left as they were.
                            if (ledger.size() == 0) {
                                Utility.showToast(context, "No transaction to show");
                            } else {
                                ledger = response.body().getLedger();
                                Log.e(TAG, "Size " + ledger.size());
                                ledgerAdapter = new LedgerAdapter(context, R.layout.ledger_row_layout, ledger, ledgerType);
                                ledgerListView.setAdapter(ledgerAdapter);
                                ledgerAdapter.notifyDataSetChanged();
                                calculateBalance();
                            }
                            break;


                    }
                } else {
                    Utility.showToast(context, "Server Error2");
                }
            }

            @Override
            public void onFailure(Call<LedgerModel> call, Throwable t) {
                Utility.showToast(context, "Error3");
            }
        });
    }


    /**
     * Adds each entry's credit and debit amounts, skipping null values, then subtracts according
     * to the ledger type. Type 1 uses debit minus credit and type 2 uses credit minus debit. For
     * example, credits of 500 and debits of 800 give -300 for type 2 (shown "300 CR") and 300 for
     * type 1 (shown "300 DR").
     */
    void calculateBalance() {
        Log.e(TAG, "calculateBalance");
        for (int i = 0; i < ledger.size(); i++) {

            // Totals are added to the fields, which start at 0; onCreate sends at most one
            // request, so this runs at most once per activity.
            if (ledger.get(i).getAmountCredit() != null)
                credit += ledger.get(i).getAmountCredit();
            if (ledger.get(i).getAmountDebit() != null)
                debit += ledger.get(i).getAmountDebit();
        }
        if (ledgerType == 1)
            balance = debit - credit;
        if (ledgerType == 2)
            balance = credit - debit;

        Log.e(TAG, "Balance " + balance);
        Log.e(TAG, "credit " + credit);
        Log.e(TAG, "debit " + debit);

        // A negative balance is shown as its absolute value with CR, a positive one with DR, and
        // zero as plain "0".
        if (balance < 0)

            tvLedgerBalance.setText(-balance + " CR");
        else if (balance > 0)
            tvLedgerBalance.setText(balance + " DR");
        else if (balance == 0)
            tvLedgerBalance.setText(0 + "");

    }


}
