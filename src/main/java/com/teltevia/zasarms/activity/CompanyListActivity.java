/*
 * Lists the companies linked to the logged-in user and opens date selection for the chosen
 * company's ledger. init shows a progress dialog and, when a network is available, requests the
 * company list for the user's ID. On status 1 the response callback replaces companyObjectList and
 * binds a new adapter over it. Item clicks look up companyObjectList by position, so a click lines
 * up with its row because the adapter is built from that same list. onDestroy cancels any request
 * still in flight.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.adapter.CompanyListAdapter;
import com.teltevia.zasarms.models.CompanyModelForClient.CompanyClientList;
import com.teltevia.zasarms.models.CompanyModelForClient.CompanyModelForClient;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyListActivity extends AppCompatActivity {
    Context context;
    SharedPreferences mPref;
    ListView companyListView;
    String TAG = CompanyListActivity.this.getClass().getSimpleName();

    private Call<CompanyModelForClient> apiHitForCompanyListForClient = null;

    /**
     * Empty until a status-1 response replaces it, and no adapter is set before then, so there are
     * no rows to click.
     */
    List<CompanyClientList> companyObjectList = new ArrayList<>();

    private CompanyListAdapter companyListAdapter;
    /**
     * Built with the activity rather than the application context, because a dialog needs an
     * activity window to show in.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_list);

        init();

        addListeners();

    }


    void init() {
        context = getApplicationContext();
        companyListView = (ListView) findViewById(R.id.company_list_view);
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        // Shown before the network check and dismissed by the request callbacks, or at once when
        // offline.
        progressDialog.show();
        // When offline, no request is sent and the list stays empty.
        if(Utility.isNetworkAvailable(context)) {
            apiHittingGetCompanyListForClient();
        }
        else {
            progressDialog.dismiss();
            Utility.showToast(context,getResources().getString(R.string.net_not_available));
        }
    }

    void addListeners() {
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent dateSelectionIntent = new Intent(CompanyListActivity.this,DatesSelectionActivity.class);
                // Passes ledgerType 2, the clicked company's ID and dateSelectionFor 2 (the
                // dashboards' transaction menu items send 1).
                dateSelectionIntent.putExtra("ledgerType",2);
                dateSelectionIntent.putExtra("clientBusinessId",companyObjectList.get(position).getCompanyId());
                dateSelectionIntent.putExtra("dateSelectionFor",2);
                startActivity(dateSelectionIntent);

            }
        });
    }

    // ------------------- API Hitting and Methods ------------------------


    private void apiHittingGetCompanyListForClient(){
        Log.e(TAG,"apiHittingGetCompanyListForClient");
        // The call is kept in a field so that onDestroy can cancel it.
        apiHitForCompanyListForClient = RestClient.getInstance().getApiService().getCompanyListForClient(
                UserSingleton.getInstance(context).getUserID()
        );
        apiHitForCompanyListForClient.enqueue(new Callback<CompanyModelForClient>() {
            @Override
            public void onResponse(Call<CompanyModelForClient> call, Response<CompanyModelForClient> response) {
                // Dismissed first, so the dialog closes on every reply, whatever its status.
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    int status = response.body().getStatus();
                    Log.e(TAG, "Status "+status);

                    // Status 1 fills the list and status 2 shows a toast; any other status leaves
                    // the list empty with no message.
                    if (status == 1) {

                        // The field itself is reassigned, so the click listener reads the same
                        // list the adapter shows.
                        companyObjectList = response.body().getCompanyClientList();
                        Log.e(TAG,"Size "+companyObjectList.size());

                        // set Adapter of listView
                        companyListAdapter = new CompanyListAdapter(context,R.layout.company_row_layout,companyObjectList);
                        companyListView.setAdapter(companyListAdapter);
                        companyListAdapter.notifyDataSetChanged();
                    } else if (status == 2) {
                        Utility.showToast(CompanyListActivity.this, "Server Error");
                    }
                }
                else {
                    // Reached for non-2xx HTTP replies.
                    Utility.showToast(context,"Server Error");
                }
            }

            @Override
            public void onFailure(Call<CompanyModelForClient> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                // Only failures that were not caused by cancellation reach this toast and the
                // dismiss below.
                Utility.showToast(context, "Error");
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is left has nothing to show.
        if (apiHitForCompanyListForClient != null) apiHitForCompanyListForClient.cancel();
    }
}
