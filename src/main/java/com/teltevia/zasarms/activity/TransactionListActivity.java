/*
 * Shows one of five transaction lists in a single ListView and, for the client's pending list,
 * lets the user accept or reject a tapped row. onCreate reads the list type and date range from
 * the launching intent and starts the matching request; each response callback replaces
 * transactionList and builds a fresh adapter over it. The field apiHitForTransactionList always
 * holds the latest list request so onDestroy can cancel it. Tapping a row records its position,
 * which the dialog's accept and reject buttons later use to send an approval for that row's
 * transaction number and then reload the pending list.
 */
package com.teltevia.zasarms.activity;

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
import com.teltevia.zasarms.adapter.TransactionAdaptor;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.models.TransactionModel.TransactionList;
import com.teltevia.zasarms.models.TransactionModel.TransactionsListModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.CustomDialogClass;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* This type is used To get the transaction list
* Transaction List come from three different parts
* 1) As Client
* 2) As Company
* 3) As Employee
*
*Also differenciate the transaction list which demands to approve and show accept reject btn
* */

public class TransactionListActivity extends AppCompatActivity {

    /**
     * Tag shared by every Log.e call in this activity.
     */
    String TAG=  "TransactionListActivity";
    Context context;
    ListView clientTransListView;
    private TransactionAdaptor transactionAdaptor;
    SharedPreferences mPref;
    /**
     * Each list method overwrites this with its new request; only the most recent one is cancelled
     * in onDestroy.
     */
    private Call<TransactionsListModel> apiHitForTransactionList = null;
    /**
     * Replaced wholesale by each successful list response; the adapter and the approval request
     * both index into it, so the recorded row position must refer to this same list.
     */
    List<TransactionList> transactionList = new ArrayList<>();
    CustomDialogClass customDialog;
    /**
     * These defaults are overwritten in onCreate from the intent extras before any dated request
     * is made.
     */
    String toDate = "2017-9-5";
    String fromDate = "2017-9-7";
    EditText etDialogReason;
    /**
     * Stays -1 until a row is tapped; apiHittingForTransApproval reads transactionList at this
     * index.
     */
    int transClientApprovalPosition = -1;
    /**
     * Chooses which request onCreate starts and whether tapping a row opens the approval dialog.
     */
    int transType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        init();
        addListeners();

        // Falls back to -1 when the extra is absent; no case below matches it, so no request is
        // made and the list stays empty.
        transType = getIntent().getIntExtra("transType",-1);
        // getStringExtra gives null for an absent extra, so the field defaults do not survive a
        // launch without dates.
        toDate = getIntent().getStringExtra("toDate");
        fromDate = getIntent().getStringExtra("fromDate");
        //type 0 come from client
        //type 1 come from employee
        //type 2 come from company
        Log.e(TAG," "+transType);
        // Cases 0 and 1 fetch pending lists by user id alone; cases 2, 3 and 4 fetch lists bounded
        // by toDate and fromDate. Only case 0 later makes rows open the approval dialog.
        switch (transType)
        {
            case 0:

                apiHittingForClientUnAuthenticatedTransactionsList();
                break;
            case 1:
                apiHittingForEmployeeUnAuthTransactionsList();
                break;
            case 2:
                apiHittingForCompanyTransactionsList();
                break;

            case 3:
                apiHittingForClientTransactionsList();
                break;
            case 4:
                apiHittingForEmployeeTransactionsList();
                break;

        }
    }

    void init()
    {
        // The application context serves toasts, preferences, the adapter and the user singleton;
        // the activity itself is passed where a dialog is built, a screen is launched or finish
        // follows.
        context = getApplicationContext();
        clientTransListView = (ListView)findViewById(R.id.client_trans_listView);
        mPref = context.getSharedPreferences( "mPref", MODE_PRIVATE );
        getSupportActionBar().setTitle(R.string.transactions);
    }

    void addListeners()
    {
        clientTransListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only the client's pending list (type 0) offers approval; on the other lists a
                // tap just records the position.
                if(transType == 0)              // 0 represents transaction came from client
                {
                    customDialog =
                            new CustomDialogClass(TransactionListActivity.this, "Do you want to approve transaction ",
                                    onAcceptClickListener, onRejectClickListener);
                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    customDialog.show();

                    // Looked up from the dialog after show(); the reject listener reads this
                    // field, so it must be set before the reject button can be pressed.
                    etDialogReason = (EditText) customDialog.findViewById(R.id.et_dialog_reason);
                }
                // Set on every tap, before either dialog button can be pressed, so the approval
                // request always sees the row that opened the dialog.
                transClientApprovalPosition = i;

            }
        });
    }

    View.OnClickListener onAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Status "1" marks acceptance; the remarks are fixed text in this case.
            apiHittingForTransApproval("1","accepted");         // accept transaction
        }
    };

    View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Trimming makes a reason of only spaces count as empty, so "   " just turns the hint
            // red and sends nothing.
            if(etDialogReason.getText().toString().trim().equals(""))
            {
                etDialogReason.setHintTextColor(Color.RED);
            }
            else {
                // Status "2" marks rejection; the text is appended without a separator, so a
                // reason of "late" is sent as " Reasonlate".
                apiHittingForTransApproval("2"," Reason"+ etDialogReason.getText().toString()); // reject transaction
            }
        }
    };

    /*
    *This method gives you the list of client un-authenticated transactions
    * u can accept and reject this transactions
    * */

    private void apiHittingForClientUnAuthenticatedTransactionsList()
    {
        Log.e(TAG,"apiHittingForClientUnAuthenticatedTransactionsList");

        // Requests the pending list for the signed-in user id, without dates.
        apiHitForTransactionList = RestClient.getInstance().getApiService().getUnAuthenticatedTransactionsList(UserSingleton.getInstance(context).getUserID())  ;

        apiHitForTransactionList.enqueue(new Callback<TransactionsListModel>() {
            @Override
            public void onResponse(Call<TransactionsListModel> call, Response<TransactionsListModel> response) {

                // A non-2xx reply only shows a toast and keeps the screen open with whatever list
                // it had.
                if(response.isSuccessful())
                {
                    // The body is used directly, so a successful reply is expected to carry one.
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status"+status);
                    switch (status)
                    {
                        // Status 1 shows the list, status 2 closes the screen after a toast, and
                        // any other status changes nothing.
                        case 1:

                            transactionList = response.body().getTransactionList();
                            if(transactionList.size()==0)
                            {
                                Utility.showToast(context,"No transaction to approve");
                                // With nothing left to approve the user is sent to the client's
                                // main screen; this also runs after the last pending row has been
                                // accepted or rejected, because approval reloads this list.
                                Utility.LaunchActivity(TransactionListActivity.this,ClientMainActivity.class,true);
                            }
                            else {
                                Log.e(TAG,"Size"+transactionList.size());

                                // A new adapter is built on each response, so the view shows
                                // exactly the list just received.
                                transactionAdaptor = new TransactionAdaptor(
                                        context, R.layout.transaction_row_layout,transactionList);
                                clientTransListView.setAdapter(transactionAdaptor);
                                transactionAdaptor.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            Utility.showToast(TransactionListActivity.this,"Server Error");
                            finish();
                            break;
                        default:
                            break;
                    }


                }
                else {
                    Utility.showToast(context,"Server Error");
                }
            }


            @Override
            public void onFailure(Call<TransactionsListModel> call, Throwable t) {
                // Cancelling in onDestroy makes Retrofit report the call here as cancelled;
                // returning early avoids a toast for a screen that is gone.
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
            }
        });
    }

    /*
    *This API hitting for employee update transactions which is for accept or reject from client
    * */
    private void apiHittingForEmployeeUnAuthTransactionsList()
    {
        Log.e(TAG,"apiHittingForEmployeeUnAuthTransactionsList");

        // Fetches the employee's pending list; handled like the client's pending list, except that
        // an empty result only shows a toast and stays on this screen.
        apiHitForTransactionList = RestClient.getInstance().getApiService().getEmployeeUnAuthTransactionsList(UserSingleton.getInstance(context).getUserID())  ;

        apiHitForTransactionList.enqueue(new Callback<TransactionsListModel>() {
            @Override
            public void onResponse(Call<TransactionsListModel> call, Response<TransactionsListModel> response) {

                if(response.isSuccessful())
                {
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status"+status);
                    switch (status)
                    {
                        case 1:

                            transactionList = response.body().getTransactionList();
                            if(transactionList.size()==0)
                            {
                                Utility.showToast(context,"No transaction found");
                            }
                            else
                            {
                                Log.e(TAG,"Size"+transactionList.size());

                                transactionAdaptor = new TransactionAdaptor(
                                        context, R.layout.transaction_row_layout,transactionList);
                                clientTransListView.setAdapter(transactionAdaptor);
                                transactionAdaptor.notifyDataSetChanged();
                            }
                            break;
                        // For the pending lists status 2 closes the screen.
                        case 2:
                            Utility.showToast(TransactionListActivity.this,"Server Error");
                            finish();
                            break;
                        default:
                            break;
                    }


                }
                else
                    {
                    Utility.showToast(context,"Server Error");
                }
            }


            @Override
            public void onFailure(Call<TransactionsListModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
            }
        });
    }

    /*
        *This method is used is for employee to get the list of all completed transactions
        * */
    private void apiHittingForEmployeeTransactionsList()
    {
        Log.e(TAG,"apiHittingForEmployeeTransactionsList");

        // Sends the user id, toDate, fromDate and the same "5" value that the other dated requests
        // pass.
        apiHitForTransactionList = RestClient.getInstance().getApiService().
                getEmployeeTransactionsList(
                        UserSingleton.getInstance(context).getUserID(),toDate,fromDate,"5")  ;

        apiHitForTransactionList.enqueue(new Callback<TransactionsListModel>() {
            @Override
            public void onResponse(Call<TransactionsListModel> call, Response<TransactionsListModel> response) {

                if(response.isSuccessful())
                {
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status"+status);
                    switch (status)
                    {
                        case 1:

                            transactionList = response.body().getTransactionList();
                            if(transactionList.size()==0)
                            {
                                Utility.showToast(context,"No transaction found");
                            }
                            else
                            {
                                Log.e(TAG,"Size"+transactionList.size());

                                transactionAdaptor = new TransactionAdaptor(
                                        context, R.layout.transaction_row_layout,transactionList);
                                clientTransListView.setAdapter(transactionAdaptor);
                                transactionAdaptor.notifyDataSetChanged();
                            }
                            break;
                        // For the dated lists status 3 closes the screen; status 2 falls to the
                        // default branch and changes nothing.
                        case 3:
                            Utility.showToast(TransactionListActivity.this,"Server Error");
                            finish();
                            break;
                        default:
                            break;
                    }


                }
                else
                {
                    Utility.showToast(context,"Server Error");
                }
            }


            @Override
            public void onFailure(Call<TransactionsListModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
            }
        });
    }

    /*
    *This method is used is for company to get the list of all completed transactions
    * */

    private void apiHittingForCompanyTransactionsList()
    {
        Log.e(TAG,"apiHittingForCompanyTransactionsList");
        String id = UserSingleton.getInstance(context).getUserID();
        // Logs the exact id and date values sent, to match them against the server's reply.
        Log.e(TAG,"ID "+id+" To Date "+toDate+" from Date "+fromDate);

        apiHitForTransactionList = RestClient.getInstance().getApiService()
                .getCompanyTransactionsList(id,toDate,fromDate,"5")  ;

        apiHitForTransactionList.enqueue(new Callback<TransactionsListModel>() {
            @Override
            public void onResponse(Call<TransactionsListModel> call, Response<TransactionsListModel> response) {

                if(response.isSuccessful())
                {
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status "+status);
                    // The company reply's message is logged too, alongside its status.
                    Log.e(TAG,"Msg "+response.body().getMessage());
                    switch (status)
                    {
                        case 1:

                            transactionList = response.body().getTransactionList();
                            if(transactionList.size()==0)
                            {
                                Utility.showToast(context,"No transaction found");
                            }
                            else {
                                Log.e(TAG, "Size " + transactionList.size());

                                transactionAdaptor = new TransactionAdaptor(
                                        context, R.layout.transaction_row_layout, transactionList);
                                clientTransListView.setAdapter(transactionAdaptor);
                                transactionAdaptor.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            Utility.showToast(TransactionListActivity.this,"Server Error");
                            finish();
                            break;
                        default:
                            break;
                    }


                }
                else {
                    Utility.showToast(context,"Server Error");
                }
            }


            @Override
            public void onFailure(Call<TransactionsListModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
            }
        });
    }

    private void apiHittingForClientTransactionsList()
    {
        // Fetches the client's completed list with the same date range and handling as the
        // employee and company lists.
        Log.e(TAG,"apiHittingForClientTransactionsList");

        Log.e(TAG,toDate+" fromDate "+fromDate);
        apiHitForTransactionList = RestClient.getInstance().getApiService().getClientTransactionsList(
                UserSingleton.getInstance(context).getUserID(),toDate,fromDate,"5")  ;

        apiHitForTransactionList.enqueue(new Callback<TransactionsListModel>() {

            @Override
            public void onResponse(Call<TransactionsListModel> call, Response<TransactionsListModel> response) {

                if(response.isSuccessful())
                {
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status "+status);
                    switch (status)
                    {
                        case 1:

                            transactionList = response.body().getTransactionList();
                            if(transactionList.size()==0)
                            {
                                Utility.showToast(context,"No transaction found");
                            }
                            else {
                                Log.e(TAG, "Size" + transactionList.size());

                                transactionAdaptor = new TransactionAdaptor(
                                        context, R.layout.transaction_row_layout, transactionList);
                                clientTransListView.setAdapter(transactionAdaptor);
                                transactionAdaptor.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            Utility.showToast(TransactionListActivity.this,"Server Error");
                            finish();
                            break;
                        default:
                            break;
                    }


                }
                else {
                    Utility.showToast(context,"Server Error");
                }
            }


            @Override
            public void onFailure(Call<TransactionsListModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
            }
        });
    }

    /**
     * Sends the chosen decision for the row at transClientApprovalPosition; invStatus is read
     * again inside the callback to choose the toast, which Java allows because the parameter is
     * never reassigned.
     */
    public void apiHittingForTransApproval(String invStatus, String rejectionRemarks)
    {
        Log.e(TAG,"apiHittingForTransApproval");
        // The position is at least 0 here because the dialog buttons only appear after a tap has
        // recorded it.
        Log.e(TAG,"Sys id  "+ transactionList.get(transClientApprovalPosition).getTransNo()
                +" invStatus "+invStatus+" rejectionRemarks "+rejectionRemarks);
        RestClient.getInstance().getApiService().setPendingTransAuthentication(
                transactionList.get(transClientApprovalPosition).getTransNo(),invStatus,rejectionRemarks ).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                if(response.isSuccessful())
                {
                    int status = response.body().getStatus();
                    Log.e(TAG,"Status "+status);

                    switch (status)
                    {
                        case 1:
                            // Status "1" and "2" each get their own toast; both then share the
                            // reload below.
                            if(invStatus.equals("2"))
                                Utility.showToast(context,"Transaction Rejected");
                            if(invStatus.equals("1"))
                            Utility.showToast(context,"Transaction Accepted");

                             // Reloading the pending list drops the decided transaction from view
                             // and replaces apiHitForTransactionList with the new request.
                             apiHittingForClientUnAuthenticatedTransactionsList();
                             // The dialog closes on success, on status 2, on an HTTP error and on
                             // failure; an unknown status leaves it open.
                             customDialog.dismiss();
                            break;
                        case 2:
                            Utility.showToast(context,"Server Error");
                             customDialog.dismiss();
                            break;
                        default:
                            break;
                    }



                }
                else {
                    Utility.showToast(context,"Server Error");
                    customDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // The approval call is never stored in apiHitForTransactionList, so onDestroy does
                // not cancel it and this branch has no cancelled check.
                Utility.showToast(context,"No Connection");
                customDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A list that comes after the screen is left has nothing to show.
        if (apiHitForTransactionList != null) apiHitForTransactionList.cancel();
    }
}
