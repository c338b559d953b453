/*
 * Lists the pending company-link requests for the signed-in user and lets the user approve or
 * reject each one. init shows a loading dialog and fetches the list. Tapping a row opens a
 * confirmation dialog and stores the row position in selectedTransForAuth, and the accept and
 * reject listeners use that position to pick the entry's system ID. Each approval or rejection
 * posts a flag and a reason, and on status 1 the list is fetched again, which rebuilds the adapter
 * or, when the list is empty, launches ClientMainActivity. onDestroy cancels the pending list
 * fetch.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.adapter.ClientAuthListAdapter;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthList;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthModel;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.CustomDialogClass;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientAuthListActivity extends AppCompatActivity {
    String TAG = "ClientAuthListActivity";
    Context context;
    ListView clientAuthListView;
    SharedPreferences mPref;
    ProgressDialog progressDialog;
    CustomDialogClass customDialog;

    /**
     * Kept so onDestroy can cancel it. Each list fetch overwrites it, so only the latest list
     * request is cancelled; approval requests are never held here.
     */
    private Call<ClientAuthModel> apiHitForClientAuthList = null;
    private ClientAuthListAdapter clientAuthListAdapter;
    /**
     * Replaced by the list from each status-1 response. The adapter is built on this same list, so
     * a tapped row's position indexes the matching entry here.
     */
    List<ClientAuthList> clientAuthObjectList = new ArrayList<>();
    EditText etDialogReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_auth_list);
        init();
        addListeners();
    }

    /**
     * The loading dialog is shown before the fetch starts. Both list callbacks dismiss it, on a
     * response and on a failure; offline, it is dismissed at once.
     */
    void init() {
        // The application context serves toasts, preferences and the user singleton, while both
        // dialogs are given the activity itself because a dialog needs an activity window.
        context = this.getApplicationContext();
        clientAuthListView = findViewById(R.id.client_auth_listView);
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);
        getSupportActionBar().setTitle("Company Linkage Approval List");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        if (Utility.isNetworkAvailable(context))
            apiHittingGetAuthClientList();
        else {
            progressDialog.dismiss();
            Utility.showToast(context, getResources().getString(R.string.net_not_available));
        }
    }

    void addListeners() {
        clientAuthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap builds a new dialog. The reason field and the tapped position are
                // stored in fields because the accept and reject listeners read them later, so
                // they always act on the row tapped last.
                customDialog = new CustomDialogClass(ClientAuthListActivity.this, "Do you want to link to the company?", onAcceptClickListener, onRejectClickListener);
                // Clears the default window background, so only the dialog layout's own shape is
                // drawn.
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.show();
                etDialogReason = customDialog.findViewById(R.id.et_dialog_reason);
                selectedTransForAuth = position;
            }
        });
    }

    /**
     * Accepting needs no reason. The reason sent is "accepted" joined directly to the typed text:
     * typing "ok" sends "acceptedok", and an empty field sends just "accepted".
     */
    View.OnClickListener onAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes before the network check, so offline the user sees only a toast
            // and must tap the row again.
            customDialog.dismiss();
            if (Utility.isNetworkAvailable(context))
                apiHittingForAuthApproval(
                        clientAuthObjectList.get(selectedTransForAuth).getSystemId(),
                        "true",
                        "accepted"+etDialogReason.getText().toString()
                );
            else
                Utility.showToast(context, getResources().getString(R.string.net_not_available));
        }
    };

    View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A reject needs a reason. With blank or whitespace-only text, no request is sent,
            // the hint turns red and the dialog stays open.
            if (etDialogReason.getText().toString().trim().equals("")) {
                etDialogReason.setHintTextColor(Color.RED);
            } else {
                // Unlike accept, the dialog closes only when online, so offline the typed reason
                // stays in the field. Typing "late" sends "rejectedlate".
                if (Utility.isNetworkAvailable(context)) {
                    customDialog.dismiss();
                    apiHittingForAuthApproval(
                            clientAuthObjectList.get(selectedTransForAuth).getSystemId(),
                            "false",
                            "rejected"+etDialogReason.getText().toString()
                    );
                } else
                    Utility.showToast(context, getResources().getString(R.string.net_not_available));
            }
        }
    };

    /**
     * Runs from init and again after each status-1 approval reply. Status 1 replaces the list,
     * status 2 or an unsuccessful HTTP response shows "Server Error", and any other status shows
     * nothing.
     */
    private void apiHittingGetAuthClientList() {
        Log.e(TAG, "apiHittingGetAuthClientList");

        apiHitForClientAuthList = RestClient.getInstance().getApiService().getPendingAuthentication(UserSingleton.getInstance(context).getUserID());
        apiHitForClientAuthList.enqueue(new Callback<ClientAuthModel>() {
            @Override
            public void onResponse(Call<ClientAuthModel> call, Response<ClientAuthModel> response) {
                // Dismissed before the result is checked, so every reply closes the dialog
                // whatever its status.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 1:
                            clientAuthObjectList = response.body().getClientAuthList();
                            // An empty list means no request is left to handle, so the screen
                            // shows a toast and launches ClientMainActivity instead of an empty
                            // list.
                            if(clientAuthObjectList.size() == 0){
                                Utility.showToast(context, "No authentication is pending");
                                Utility.LaunchActivity(ClientAuthListActivity.this, ClientMainActivity.class, true);
                            }else {
                                Log.e(TAG, "Size " + clientAuthObjectList.size());
                                // A new adapter over the new list keeps the rows and
                                // clientAuthObjectList in step, so positions from later taps stay
                                // valid.
                                clientAuthListAdapter = new ClientAuthListAdapter(context, R.layout.client_auth_row_layout, clientAuthObjectList);
                                clientAuthListView.setAdapter(clientAuthListAdapter);
                                clientAuthListAdapter.notifyDataSetChanged();
                            }
                            break;
                        // Status 2 leaves the current list and adapter as they were.
                        case 2:
                            Utility.showToast(ClientAuthListActivity.this, "Server Error");
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ClientAuthModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                // Any other failure shows a generic toast and closes the loading dialog.
                Utility.showToast(context, "Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Set by the item click and used by both dialog listeners as an index into
     * clientAuthObjectList.
     */
    int selectedTransForAuth;

    /**
     * authFlag travels as the string "true" or "false", and the same string picks the toast. It
     * is final because the callback reads it.
     */
    private void apiHittingForAuthApproval(String businessId, final String authFlag, String reason) {
        Log.e(TAG, "apiHittingForAuthApproval");

        // This call is a local variable, so onDestroy does not cancel it and its callback can
        // still run after the screen is left.
        Call<ResponseModel> apiHitForAuthorisation = RestClient.getInstance().getApiService().setPendingAuthentication(businessId, authFlag, reason);
        apiHitForAuthorisation.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 1:
                            // The two separate checks match only the exact strings "true" and
                            // "false"; the list is refreshed after either toast.
                            if (authFlag.equals("false"))
                                Utility.showToast(context, "Company Link Disapproved");
                            if (authFlag.equals("true"))
                                Utility.showToast(context, "Company Link Approved");
                            // Fetches the list again so the screen shows the server's pending
                            // requests after this change.
                            apiHittingGetAuthClientList();
                            break;
                        case 2:
                            Utility.showToast(context, "Server Error");
                            break;
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // On failure only a toast appears; the list is not refreshed.
                Utility.showToast(context, "Error");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is left has nothing to show.
        if (apiHitForClientAuthList != null) apiHitForClientAuthList.cancel();
    }
}
