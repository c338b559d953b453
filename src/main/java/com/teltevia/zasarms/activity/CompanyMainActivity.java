/*
 * Shows the company dashboard: the same automatic slider as the client dashboard, today's counts
 * and amounts from the server, a create-invoice button and a menu leading to transaction, payment,
 * ledger, staff and account screens. onCreate runs init, which finds the views, sets the title,
 * starts the slider and sends the first request, and then addListeners. onResume repeats the
 * request each time the screen returns. slideTimer is reposted through mHandler every DELAY ms
 * until onDestroy removes it, and UserSingleton state is saved to "mPref" on pause, stop and
 * destroy.
 */
package com.teltevia.zasarms.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.teltevia.zasarms.models.TransactionModel.TransactionList;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyMainActivity extends AppCompatActivity {
    Context context;

    /*
   Making Slider
    */
    private WrapHeightViewPager mPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Five seconds between automatic slides.
     */
    private final int DELAY = 5000;
    private SliderAdapter adapter;
    private Handler mHandler;
    /**
     * Steps the pager forward one page, or back to page 0 from the last page, and then posts
     * itself again after DELAY.
     */
    Runnable slideTimer = new Runnable() {
        @Override
        public void run() {
            // With 4 slides the last index is 3, so a pager on page 3 goes to 0 and any other page
            // goes up by one.
            if (mPager.getCurrentItem() == SliderListSingleton.getInstance().getSliderModel().getSliderList().size() - 1) {
                mPager.setCurrentItem(0, false);
                pageIndicator.setViewPager(mPager);
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, false);
                pageIndicator.setViewPager(mPager);
            }
            // Without this repost the slider would advance only once.
            mHandler.postDelayed(slideTimer, DELAY);
        }
    };

    Button btnCreateInvoice;

    /**
     * Written by the dashboard callback when the reply has status 1.
     */
    TextView tvAmountReceived, tvWaitingAmount,tvPendingCount,tvApprovedCount, tvAmountPaid;

    SharedPreferences mPref;

    /**
     * Replaced by each new dashboard request.
     */
    private Call<DashBoardModel> apiHitForTransactionList = null;

    /**
     * The log tag is the runtime class's simple name.
     */
    String TAG = CompanyMainActivity.this.getClass().getSimpleName();

    List<TransactionList> transactionList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_main);

        init();

        addListeners();
    }


    private void init() {

        context = getApplicationContext();
        // The activity's getSharedPreferences with the name "mPref" opens the same app-private
        // file that the client screens open through the application context.
        mPref = getSharedPreferences("mPref", MODE_PRIVATE);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circular_company_page_indicator);
        btnCreateInvoice = (Button)findViewById(R.id.btn_company_create_invoice);
        ActionBar actionBar = getSupportActionBar();

        tvPendingCount = (TextView)findViewById(R.id.tv_company_amount_pending_count);
        tvApprovedCount = (TextView)findViewById(R.id.tv_company_amount_approved_count);
        tvWaitingAmount = (TextView)findViewById(R.id.tv_company_amount_waiting);
        tvAmountReceived = (TextView)findViewById(R.id.tv_company_amount_received);
        tvAmountPaid = (TextView)findViewById(R.id.tv_company_amount_paid);

        actionBar.setTitle(UserSingleton.getInstance(context).getUserName());

        // The slider starts after pageIndicator is found, because initiateSlider binds it; the
        // request comes last, once the text views its callback writes are set.
        initiateSlider();
        apiHittingForTodayTransactionsList();
    }

    private void addListeners() {
        btnCreateInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent customerListIntent = new Intent(CompanyMainActivity.this,ClientListActivity.class);
                // The invoice button opens the client list with openFor 2 and invoiceType 2; the
                // payment menu item uses invoiceType 3, and the ledger item uses openFor 1 with no
                // invoice type.
                customerListIntent.putExtra("openFor",2);
                customerListIntent.putExtra("invoiceType",2);
                startActivity(customerListIntent);
            }
        });
    }

    // ------------------------------ Making Slider ---------------------------------

    private void initiateSlider() {
        mPager = (WrapHeightViewPager) findViewById(R.id.activity_company_main_slider);

        adapter = new SliderAdapter(this,
                SliderListSingleton.getInstance().getSliderModel().getSliderList());
        mPager.setPageTransformer(true, new ZoomOutPageTransformer(true));
        mPager.setAdapter(adapter);
        // Opening on the last page lets the first slideTimer.run() wrap straight to page 0.
        mPager.setCurrentItem(SliderListSingleton.getInstance().getSliderModel().getSliderList().size() - 1, false);

        pageIndicator.setViewPager(mPager);

        // Must exist before slideTimer.run(), which posts through it. Created on the main thread,
        // it uses the main looper.
        mHandler = new Handler();
        slideTimer.run();
    }


    //---------------------------- Over Flow Menu -------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.company_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent clientListIntent;
        // After the switch, every item returns true, whether or not a case matched it.
        switch (id) {

            case R.id.menu_company_transaction:
                Intent dateSelectionIntent = new Intent(this , DatesSelectionActivity.class);
                // transType 2 here, while the client dashboard's same menu item sends 3; both send
                // dateSelectionFor 1.
                dateSelectionIntent.putExtra("transType",2);
                dateSelectionIntent.putExtra("dateSelectionFor",1);
                startActivity(dateSelectionIntent);
                break;

            case R.id.menu_company_payment:
                Intent paymentIntent = new Intent(this,ClientListActivity.class);
                paymentIntent.putExtra("invoiceType",3);
                paymentIntent.putExtra("openFor",2);
                startActivity(paymentIntent);
                break;

            case R.id.menu_ledger:
                clientListIntent = new Intent(this,ClientListActivity.class);
                clientListIntent.putExtra("openFor",1);
                startActivity(clientListIntent);
                break;

            case R.id.menu_change_password:
                Utility.LaunchActivity(this,ChangePasswordActivity.class,false);
                break;

            case R.id.menu_change_role:
                // Both login flags are cleared and the role set to 3 before the role selection
                // screen opens.
                UserSingleton.getInstance(context).setUserLoggedInBefore(false);
                UserSingleton.getInstance(context).setUserLoggedIn(false);
                UserSingleton.getInstance(context).setRoleOfUser(3);
                Utility.LaunchActivity(this, RoleSelectionActivity.class, true);
                break;

            case R.id.menu_logout:
                // Logout clears only the logged-in flag.
                UserSingleton.getInstance(context).setUserLoggedIn(false);
                Utility.LaunchActivity(this,LoginActivity.class,true);
                break;

            case R.id.menu_company_rate:
                Utility.rateApp(this);
                break;

            case R.id.menu_company_share:
                Utility.shareTheAppURL(this);
                break;

            case R.id.menu_locate_officer:
                startActivity(new Intent(this,FindEmployeeActivity.class));
                break;

            case R.id.menu_add_client:
                Utility.LaunchActivity(this,LinkClientActivity.class,false);
                break;

            case R.id.menu_add_employee:
                Utility.LaunchActivity(this,RegisterActivity.class,false);
                break;
        }
        return true;
    }

    private void apiHittingForTodayTransactionsList(){
        Log.e(TAG,"apiHittingForTodayTransactionsList");

        String userID = UserSingleton.getInstance(context).getUserID();


        /*
        To get today time
         */

        String currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        Log.e(TAG,"ID "+userID+" To Date "+currentTime+" from Date ");

        // Sends "1" where the client dashboard sends "2", with today's date formatted as
        // yyyy-MM-dd in Locale.US.
        apiHitForTransactionList = RestClient.getInstance().getApiService().getTodayTransactions(
                UserSingleton.getInstance(context).getUserID(),"1",currentTime
        );
        // Retrofit on Android calls back on the main thread, so the text views are updated
        // directly.
        apiHitForTransactionList.enqueue(new Callback<DashBoardModel>() {
            @Override
            public void onResponse(Call<DashBoardModel> call, Response<DashBoardModel> response) {

                if (response.isSuccessful()) {

                    int status = response.body().getStatus();
                    Log.e(TAG, "Status "+status);

                    // Only status 1 updates the views; other statuses change nothing and show no
                    // message.
                    if(status == 1) {

                        // The in-amount goes to the received view and the out-amount to the paid
                        // view.
                        tvAmountReceived.setText(response.body().getApprovedAmountIn());
                        tvAmountPaid.setText(response.body().getApprovedAmountOut());
                        // The "" concatenation avoids setText(int), which would look the count up
                        // as a resource ID.
                        tvApprovedCount.setText(response.body().getApprovedCount()+"");
                        tvPendingCount.setText(response.body().getUnApprovedCount()+"");

                        tvWaitingAmount.setText(response.body().getUnApprovedAmount());

                    }

                }
                else {
                    // Reached for non-2xx HTTP replies.
                    Utility.showToast(context,"Server Error");
                }
            }

            @Override
            public void onFailure(Call<DashBoardModel> call, Throwable t) {
                // Reached when the request fails without an HTTP reply or its body cannot be
                // converted.
                Utility.showToast(context,"Error");
            }
        });
    }



    /**
     * Shows the client_row_layout view in a dialog without a title. requestFeature has to run
     * before setContentView, because Android rejects window features once content has been added.
     */
    private void createQRCode() {
        Dialog qrCodeDialog = new Dialog(this);
        qrCodeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View qrCodeView = getLayoutInflater().inflate(R.layout.client_row_layout, null);
        qrCodeDialog.setContentView(qrCodeView);
        qrCodeDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog in place of the default finish.
        Utility.showExitDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the logged-in flag before the save below runs.
        UserSingleton.getInstance(context).setUserLoggedIn(false);

        // Stops the slider loop so it does not keep posting after the activity is gone.
        mHandler.removeCallbacks(slideTimer);
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Also runs right after onCreate on first start, so the dashboard is requested twice then.
        apiHittingForTodayTransactionsList();
    }
}
