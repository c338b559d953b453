/*
 * Shows a splash screen for two seconds and then routes the user. With a network it first asks the
 * server for app details and compares their version with the installed one; without one it routes
 * straight away. actionAfterSplash sends users who logged in before to LoginActivity and all
 * others to RoleSelectionActivity. A matching version goes to PromotionActivity when the server's
 * message flag is Y, a different version shows a dialog that only offers to update or close, and
 * any failed or unexpected reply falls back to actionAfterSplash.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.PromotionSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.AppDetailsModels.AppDetailsModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    String TAG="SplashActivity";
    Context context;
    /**
     * Installed versionName parsed as a double, for example 1.5 from "1.5"; it stays 0.0 if the
     * package lookup fails, and it is compared for exact equality with the server's version.
     */
    double versionApp;
    private ImageView splashLogo;
    private Call<AppDetailsModel> apiHit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            versionApp = Double.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Log.e(TAG,"versionApp  "+versionApp);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        init();
        clickListener();
    }

    private void init() {
        context=getApplicationContext();
        splashLogo = (ImageView) findViewById(R.id.splash_activity_logo_image);

        // The wait runs on a separate thread, so the layout can be drawn during the two seconds.
        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 2 sec

                    sleep(2000);

                    if(Utility.isNetworkAvailable(context)){
                        apiHittingForVersionControl();
                    }else {
                        actionAfterSplash();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        background.start();                   // now start thread
    }


    void actionAfterSplash(){
        if (UserSingleton.getInstance(context).isUserLoggedInBefore()) {
            Utility.LaunchActivity(SplashActivity.this, LoginActivity.class, true);
        } else {
            Utility.LaunchActivity(SplashActivity.this, RoleSelectionActivity.class, true);
        }
    }

    private void apiHittingForVersionControl() {
        Log.e(TAG, "apiHittingForVersionControl");
        apiHit = RestClient.getInstance().getApiService().appDetail();
        apiHit.enqueue(new Callback<AppDetailsModel>() {
            @Override
            public void onResponse(Call<AppDetailsModel> call, Response<AppDetailsModel> response) {

                Log.e(TAG, response.message());
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    Log.e(TAG, "Msg " + response.body().getMessage());
                    switch (status) {
                        case 1:

                            // The app details are stored in PromotionSingleton, and only the first
                            // entry is compared here.
                            PromotionSingleton.getInstance().setAppDetailModel(response.body().getAppDetails());
                            // Exact equality: 1.5 installed against 1.5 on the server matches,
                            // while 1.6 against 1.5 leads to the update dialog.
                            if (versionApp == PromotionSingleton.getInstance().getAppDetailModel().get(0).getAppVer()) {

                                // Flag Y sends a matching version to PromotionActivity instead of
                                // the normal route.
                                if (PromotionSingleton.getInstance().getAppDetailModel().get(0).getMsgFlag().equals("Y")) {
                                    Utility.LaunchActivity(SplashActivity.this, PromotionActivity.class, true);
                                }else {
                                    actionAfterSplash();
                                }
                            } else {
                                showDialogToUpdateApp();
                            }
                            break;


                        // Status 2, any other status, a non-success response and a failed call
                        // all route normally, so an unreachable server never blocks the app.
                        case 2:
                        default:

                            actionAfterSplash();

                            break;

                    }
                } else {

                    actionAfterSplash();

                }
            }

            @Override
            public void onFailure(Call<AppDetailsModel> call, Throwable t) {

                actionAfterSplash();

            }
        });
    }

    /**
     * Both buttons finish the splash screen, so a mismatched version goes no further; Update first
     * hands off to Utility.rateApp.
     */
    void showDialogToUpdateApp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
        alertDialogBuilder.setTitle("Update");
        alertDialogBuilder.setMessage("You must update your app if you want to use it.");
        alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Utility.rateApp(SplashActivity.this);
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void clickListener() {
    }
}
