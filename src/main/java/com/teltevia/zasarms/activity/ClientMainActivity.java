/*
 * Shows the client dashboard: an image slider that advances by itself, today's transaction counts
 * and amounts from the server, a button to the transaction list and an overflow menu to other
 * screens. onCreate runs init, which finds the views, starts the slider and sends the first
 * dashboard request, and then addListeners. onResume sends the request again each time the screen
 * returns. The slider pages come from SliderListSingleton, and a Handler reposts slideTimer every
 * DELAY ms until onDestroy removes it. UserSingleton state is written to the "mPref" preferences
 * on pause, stop and destroy.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.SliderListSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.adapter.SliderAdapter;
import com.teltevia.zasarms.controller.WrapHeightViewPager;
import com.teltevia.zasarms.controller.ZoomOutPageTransformer;
import com.teltevia.zasarms.models.DashBoardModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientMainActivity extends AppCompatActivity {
    /**
     * Resolved from the runtime class, so the log tag is the simple class name.
     */
    String TAG = ClientMainActivity.this.getClass().getSimpleName();
    Context context;
    SharedPreferences mPref;

    /*
     Making Slider
      */
    private WrapHeightViewPager mPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Milliseconds between automatic slides: 5000 is five seconds.
     */
    private final int DELAY = 5000;
    private SliderAdapter adapter;
    private Handler mHandler;
    /**
     * Moves the slider one page forward, or wraps to page 0 after the last page, and then
     * schedules itself again. With 3 slides the pages go 2 → 0 → 1 → 2 → 0, one step every five
     * seconds.
     */
    Runnable slideTimer = new Runnable() {
        @Override
        public void run() {
            // The last index is the list size minus one, so with 3 slides the wrap happens when
            // the current item is 2.
            if (mPager.getCurrentItem() == SliderListSingleton.getInstance().getSliderModel().getSliderList().size() - 1) {
                mPager.setCurrentItem(0, false);
                // The indicator is bound to the pager again after each page change, so its dots
                // follow the new page.
                pageIndicator.setViewPager(mPager);
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, false);
                pageIndicator.setViewPager(mPager);
            }
            // Reposting is what keeps the loop going: without it the slider would move once and
            // stop.
            mHandler.postDelayed(slideTimer, DELAY);
        }
    };

    /**
     * Filled by the dashboard response when its status is 1.
     */
    TextView tvPendingCount, tvApprovedCount, tvWaitingAmount, tvAmountReceived, tvAmountPaid;
    Button btnApproveTransactions;
    /**
     * Holds the most recent dashboard call; each request overwrites it.
     */
    private Call<DashBoardModel> apiHitForTransactionList = null;
    /**
     * Set only by setToAndFromDate before the transaction list is opened.
     */
    String fromDate, toDate;


    //------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_client_main);

        init();

        addListeners();
    }

    void init() {
        // The application context backs the preferences, the singleton lookups and the toasts in
        // the request callbacks.
        context = getApplicationContext();
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circular_client_page_indicator);
        btnApproveTransactions = (Button) findViewById(R.id.btn_client_approve_trans);
        // Must come after pageIndicator is found, because initiateSlider binds the indicator to
        // the pager.
        initiateSlider();
        getSupportActionBar().setTitle(UserSingleton.getInstance(context).getUserName());
        tvPendingCount = (TextView) findViewById(R.id.tv_client_pending_count);
        tvApprovedCount = (TextView) findViewById(R.id.tv_client_approved_count);
        tvWaitingAmount = (TextView) findViewById(R.id.tv_client_amount_waiting);
        tvAmountReceived = (TextView) findViewById(R.id.tv_client_amount_received);
        tvAmountPaid = (TextView) findViewById(R.id.tv_client_amount_paid);
        // Sent only after the text views are found, because the response callback writes into
        // them.
        apiHittingForTodayTransactionsList();
    }

    void addListeners() {
        btnApproveTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent transactionListIntent = new Intent(ClientMainActivity.this, TransactionListActivity.class);
                // transType 0 marks this launch, while setToAndFromDate sends 2 and the menu's
                // date selection sends 3.
                transactionListIntent.putExtra("transType", 0);
                startActivity(transactionListIntent);
            }
        });

    }

    private void initiateSlider() {
        mPager = (WrapHeightViewPager) findViewById(R.id.activity_client_main_slider);

        adapter = new SliderAdapter(this,
                SliderListSingleton.getInstance().getSliderModel().getSliderList());
        mPager.setPageTransformer(true, new ZoomOutPageTransformer(true));
        mPager.setAdapter(adapter);
        // Starting on the last page makes the immediate slideTimer.run() below wrap to page 0, so
        // the first slide shows at once and the timer cycle begins.
        mPager.setCurrentItem(SliderListSingleton.getInstance().getSliderModel().getSliderList().size() - 1, false);

        pageIndicator.setViewPager(mPager);

        // Created before slideTimer.run(), because run calls mHandler.postDelayed. The no-argument
        // constructor binds to the main thread's looper, since it is called from onCreate.
        mHandler = new Handler();
        slideTimer.run();
    }
    /**
     * Expects date[0] to be the start date and date[1] the end date; a shorter array throws
     * ArrayIndexOutOfBoundsException. Both dates are passed on to the transaction list with
     * transType 2.
     */
    public void setToAndFromDate(String date[]){
        fromDate = date[0];
        toDate = date[1];
        Log.e(TAG,"to Date set "+toDate);
        Log.e(TAG,"fromDate set "+fromDate);
        Intent transListActivity = new Intent(this,TransactionListActivity.class);
        transListActivity.putExtra("transType",2);
        transListActivity.putExtra("toDate",toDate);
        transListActivity.putExtra("fromDate",fromDate);
        startActivity(transListActivity);
    }

    //----------------------- Over Flow Menu ---------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.client_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, matched or not, ends in the return true below, so the event is always
        // reported as consumed.
        switch (item.getItemId()){
            case R.id.menu_client_transactions :
                Intent dateSelectionIntent = new Intent(this , DatesSelectionActivity.class);
                dateSelectionIntent.putExtra("transType",3);
                dateSelectionIntent.putExtra("dateSelectionFor",1);
                startActivity(dateSelectionIntent);
                break;

            case R.id.menu_client_company_approval :
                Utility.LaunchActivity(this,ClientAuthListActivity.class,false);
                break;

            case R.id.menu_client_change_password :
                Utility.LaunchActivity(this,ChangePasswordActivity.class,true);
                break;

            case R.id.menu_client_change_role :
                // Changing role clears both login flags and sets the role to 3 before the role
                // selection screen opens.
                UserSingleton.getInstance(context).setUserLoggedInBefore(false);
                UserSingleton.getInstance(context).setUserLoggedIn(false);
                UserSingleton.getInstance(context).setRoleOfUser(3);
                Utility.LaunchActivity(this, RoleSelectionActivity.class, true);
                break;


            case R.id.menu_client_logout :
                // Logout clears only the logged-in flag; the logged-in-before flag is left as it
                // is.
                UserSingleton.getInstance(context).setUserLoggedIn(false);
                Utility.LaunchActivity(this,LoginActivity.class,true);
                break;

            case R.id.menu_client_rate :
                Utility.rateApp(this);
                break;

            case R.id.menu_client_share :
                Utility.shareTheAppURL(this);
                break;

            case R.id.menu_client_ledger :
                Intent companyIntent = new Intent(ClientMainActivity.this, CompanyListActivity.class);
                startActivity(companyIntent);
                break;

        }
        return true;
    }
    //-------------------------- API Hitting --------------------------------------

    private void apiHittingForTodayTransactionsList(){
        Log.e(TAG,"apiHittingForTodayTransactionsList");

        String userID = UserSingleton.getInstance(context).getUserID();


        /*
        To get today time
         */

        String currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        Log.e(TAG,"ID "+userID+" To Date "+currentTime+" from Date ");

        // Sends the user ID, "2" (the company dashboard sends "1") and today's date as yyyy-MM-dd.
        // Locale.US keeps the digits ASCII on any device locale.
        apiHitForTransactionList = RestClient.getInstance().getApiService().getTodayTransactions(
                UserSingleton.getInstance(context).getUserID(), "2",currentTime
        );
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the views can be set directly.
        apiHitForTransactionList.enqueue(new Callback<DashBoardModel>() {
            @Override
            public void onResponse(Call<DashBoardModel> call, Response<DashBoardModel> response) {

                if (response.isSuccessful()) {

                    int status = response.body().getStatus();
                    Log.e(TAG, "Status "+status);

                    // Any other status leaves the previous values on screen and shows no message.
                    if (status == 1) {
                        // Here the out-amount fills the received view and the in-amount the paid
                        // view, the reverse of the company dashboard's mapping.
                        tvAmountReceived.setText(response.body().getApprovedAmountOut());
                        tvAmountPaid.setText(response.body().getApprovedAmountIn());
                        // Appending "" turns the int count into a String; TextView.setText(int)
                        // would treat the number as a string resource ID.
                        tvApprovedCount.setText(response.body().getApprovedCount()+"");
                        tvPendingCount.setText(response.body().getUnApprovedCount()+"");

                        tvWaitingAmount.setText(response.body().getUnApprovedAmount());

                    }
                } else {
                    // Reached for non-2xx HTTP replies.
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<DashBoardModel> call, Throwable t) {
                // Reached when no HTTP reply arrives or the body cannot be converted.
                Utility.showToast(context, "Error");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of finishing the activity.
        Utility.showExitDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
        // Stops the reposting loop; otherwise slideTimer keeps running against the views of a
        // destroyed activity.
        mHandler.removeCallbacks(slideTimer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same save runs in onPause, onStop and onDestroy, so the state is written at each of
        // these steps.
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so the dashboard is requested twice then,
        // and the reply handled last sets the views.
        apiHittingForTodayTransactionsList();
    }
}
