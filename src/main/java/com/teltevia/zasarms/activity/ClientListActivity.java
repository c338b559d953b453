/*
 * Shows the clients linked to the signed-in user and opens a follow-up screen for the tapped
 * client. The user's role picks the fetch: role 1 starts the coordinate alarm and fetches the
 * employee's clients, role 2 fetches the company's clients, and any other role just closes the
 * loading dialog. Both fetches put the result in clientList and build a ClientListAdapter, which
 * the search field filters as the text changes. The launching intent's "openFor" extra decides
 * whether a tap opens date selection or invoice creation. onDestroy cancels the pending fetch and,
 * for role 1, the alarm.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.adapter.ClientListAdapter;
import com.teltevia.zasarms.models.ClientModels.ClientModel;
import com.teltevia.zasarms.models.ClientModels.CompanyClientList;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientListActivity extends AppCompatActivity {
    String TAG = "ClientListActivity";
    Context context;
    ListView customerListView;
    SharedPreferences mPref;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate and checked again in onDestroy, so the alarm is cancelled under the
     * same role test that started it.
     */
    int userRole;

    /**
     * Holds whichever of the two fetches was started, so onDestroy can cancel it.
     */
    private Call<ClientModel> apiHitForClientList = null;
    private ClientListAdapter clientListAdapter;
    /**
     * Replaced by each status-1 response and may become null when no client list comes back.
     * Positions from item clicks index this list.
     */
    List<CompanyClientList> clientList = new ArrayList<>();
    EditText etInputSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list);
        getSupportActionBar().setTitle("List Of Clients");
        init();
        addListeners();

        // This must run after init, because init sets the context the user singleton is read with.
        userRole = UserSingleton.getInstance(context).getRoleOfUser();
        // Offline, no fetch starts and no alarm is set, so the dialog is closed here.
        if (Utility.isNetworkAvailable(context)) {
            if (userRole == 1) {
                // Start periodic sending of the employee's coordinates
                Utility.setAlarmForSendingCoordinate(context);
                apiHittingGetClientListForEmployee();
            }

            // A role other than 1 or 2 starts no request, so nothing else would close the dialog.
            if (userRole == 2)
                apiHittingGetClientListForCompany();
            else if (userRole != 1)
                progressDialog.dismiss();

        } else {
            progressDialog.dismiss();
            Utility.showToast(context, getResources().getString(R.string.net_not_available));
        }
    }

    void init() {
        context = this.getApplicationContext();

        customerListView = findViewById(R.id.customerList);
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        etInputSearch = findViewById(R.id.et_input_search);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog opens before onCreate picks the fetch. Each branch there, the callbacks
        // included, closes it.
        progressDialog.show();

    }

    void addListeners() {
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent startNewActivityIntent = null;
                // openFor 1 opens DatesSelectionActivity with dateSelectionFor 2 and ledgerType 1.
                // openFor 2 opens CreateInvoiceActivity with the client's business name. Both then
                // receive the client's ID as clientBusinessId.
                int openFor = getIntent().getIntExtra("openFor", 0);
                if (openFor == 1){
                    startNewActivityIntent = new Intent(ClientListActivity.this, DatesSelectionActivity.class);
                    startNewActivityIntent.putExtra("dateSelectionFor", 2);
                    startNewActivityIntent.putExtra("ledgerType", 1);

                }else if (openFor == 2){
                    startNewActivityIntent = new Intent(ClientListActivity.this, CreateInvoiceActivity.class);
                    startNewActivityIntent.putExtra("clientBusinessName", clientList.get(position).getBusinessName());
                    // Passes on this screen's own invoiceType extra, or -1 when it was absent.
                    startNewActivityIntent.putExtra("invoiceType", getIntent().getIntExtra("invoiceType", -1));
                }
                startNewActivityIntent.putExtra("clientBusinessId",  clientList.get(position).getClientId());
                startActivity(startNewActivityIntent);
            }
        });

        // Each edit passes the whole current text to the adapter's filter, not just the changed
        // characters.
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once the client list has loaded
                if (clientListAdapter != null)
                    clientListAdapter.filter(s.toString());
            }

            // TextWatcher requires these two methods; filtering happens only in onTextChanged.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the company's clients by user ID. Status 1 replaces clientList and rebuilds the
     * adapter (or says that no client is linked), status 2 shows a server error, and any other
     * status shows nothing.
     */
    private void apiHittingGetClientListForCompany() {
        Log.e("MyTag", "apiHittingGetClientListForCompany");

        apiHitForClientList = RestClient.getInstance().getApiService().getClientListForCompany(UserSingleton.getInstance(context).getUserID());
        apiHitForClientList.enqueue(new Callback<ClientModel>() {
            @Override
            public void onResponse(Call<ClientModel> call, Response<ClientModel> response) {
                // Closed before the result is checked, so every reply ends the loading state
                // whatever its status.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 1:
                            clientList = response.body().getCompanyClientList();
                            // No list comes when the company has no client yet.
                            if (clientList == null) {
                                Utility.showToast(ClientListActivity.this, "No Client Linked");
                                break;
                            }
                            Log.e(TAG, "Size " + clientList.size());
                            // A fresh adapter over the new list replaces any earlier one, so the
                            // search field filters the latest data.
                            clientListAdapter = new ClientListAdapter(context, R.layout.client_row_layout, clientList);
                            customerListView.setAdapter(clientListAdapter);
                            clientListAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            Utility.showToast(ClientListActivity.this, "Server Error");
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ClientModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, "Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the clients linked to the employee by user ID and handles the reply as the company
     * fetch does. It also logs the server message, and a null list gives the same "No Client
     * Linked" toast.
     */
    private void apiHittingGetClientListForEmployee() {
        Log.e("MyTag", "apiHittingGetClientListForEmployee" + UserSingleton.getInstance(context).getUserID());

        apiHitForClientList = RestClient.getInstance().getApiService().getClientListForEmployee(UserSingleton.getInstance(context).getUserID());
        apiHitForClientList.enqueue(new Callback<ClientModel>() {
            @Override
            public void onResponse(Call<ClientModel> call, Response<ClientModel> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    // The message is logged only; the user sees nothing of it.
                    Log.e(TAG, "Msg " + response.body().getMessage());
                    switch (status) {
                        case 1:
                            clientList = response.body().getCompanyClientList();
                            if (clientList != null) {
                                Log.e(TAG, "Size " + clientList.size());
                                // Setting the adapter here also turns on the search filter, which
                                // does nothing while clientListAdapter is null.
                                clientListAdapter = new ClientListAdapter(context, R.layout.client_row_layout, clientList);
                                customerListView.setAdapter(clientListAdapter);
                                clientListAdapter.notifyDataSetChanged();
                            } else {
                                Utility.showToast(ClientListActivity.this, "No Client Linked");
                            }
                            break;
                        case 2:
                            Utility.showToast(ClientListActivity.this, "Server Error");
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ClientModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, "Error");
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is left has nothing to show.
        if (apiHitForClientList != null) apiHitForClientList.cancel();
        // Matches onCreate, which starts the coordinate alarm only for role 1.
        if(userRole == 1)
            // Stop the periodic sending of coordinates
            Utility.cancelAlarmForSendingCoordinate(context);
    }
}
