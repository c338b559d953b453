/*
 * Signs a user in under one of three roles read from UserSingleton and sends them to that role's
 * main screen. onCreate sets up the views, the ads and a default slider, then titles the screen by
 * role; attemptLogin checks the form and picks one of three Retrofit login calls by loginState. On
 * status 1 each call stores the credentials and user name in UserSingleton, then either shows the
 * loaded interstitial, whose close listener calls startNextActivity, or calls it directly. The
 * slider request runs alongside and only replaces the default slider in SliderListSingleton, and
 * lifecycle callbacks write UserSingleton into the "mPref" preferences.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.SliderListSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.models.SliderModels.Slider;
import com.teltevia.zasarms.models.SliderModels.SliderModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Private "mPref" preferences opened in init; onPause, onStop and onDestroy each write
     * UserSingleton into it.
     */
    SharedPreferences mPref;
    private static final String TAG = "LoginActivity";
    Context context;
    private InterstitialAd mInterstitialAd;
    // UI references.
    private EditText etLoginPhone;
    private EditText etLoginPassword;
    TextView tvContactCompany;
    ProgressDialog progressDialog;
    Button btnLoginSignin;

    TextView tvLoginState;

    /**
     * Holds the latest login call so onDestroy can cancel it, which makes that call's onFailure
     * return early instead of showing a toast.
     */
    private Call<ResponseModel> apiHit  = null;
    /**
     * The slider request is never cancelled, so its result still reaches SliderListSingleton after
     * this screen closes.
     */
    private Call<SliderModel> apiHitForSliderModel = null;

    /**
     * Set from UserSingleton in onCreate: 0 client, 1 employee, 2 company. Any other value, such
     * as the initial 3, sets no title, makes the contact link do nothing and makes attemptLogin
     * show "Error".
     */
    int loginState = 3;//To desive whether login is client,company or employee login

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // init must run before addListeners, because the listeners attach to the views and the
        // interstitial that init creates.
        init();
        addListeners();

        // Banner ad from the layout.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequester = new AdRequest.Builder().build();

        // Start loading the ad for the view.
        mAdView.loadAd(adRequester);

        // Must be set before any click reaches attemptLogin, the contact link or
        // startNextActivity, since all of them branch on it.
        loginState=UserSingleton.getInstance(context).getRoleOfUser(); //Getting the value of whether employee,client or company
        ActionBar actionBar=getSupportActionBar();
        if(loginState==0){
            //Client
            actionBar.setTitle(R.string.client_login);
            tvLoginState.setText(R.string.client_login);
            tvContactCompany.setText(R.string.register);
        }else if(loginState==1){
            //Employee
            actionBar.setTitle(R.string.employee_login);
            tvLoginState.setText(R.string.employee_login);
            tvContactCompany.setText(R.string.contact_ur_employer);
            // setOnClickListener in addListeners has already made the view clickable, so this
            // later call turns it off; the listener also does nothing for role 1.
            tvContactCompany.setClickable(false);
        }else if(loginState==2){
            actionBar.setTitle(R.string.company_login);
            // Company keeps the layout's default link text; its click opens the dialer.
            tvLoginState.setText(R.string.company_login);
        }

        if(UserSingleton.getInstance(context).isUserLoggedInBefore()){
            // User has logged in before, so the stored ID is shown and can't be changed.
            etLoginPhone.setText(UserSingleton.getInstance(context).getUserID());
            etLoginPhone.setClickable(false);
        }
    }

    private void init() {

        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        etLoginPassword = (EditText) findViewById(R.id.password);
        btnLoginSignin=(Button)findViewById(R.id.btn_login_sigin);
        tvLoginState=(TextView)findViewById(R.id.tv_login_state);
        tvContactCompany=(TextView)findViewById(R.id.tv_login_contact_company);
        context=getApplicationContext();

        mPref=context.getSharedPreferences("mPref",MODE_PRIVATE);

        // attemptLogin shows this before a login call, and each callback dismisses it on both
        // reply and failure.
        progressDialog =new ProgressDialog(this);

        // Set up the interstitial shown after a successful login.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Loaded early so it may be ready by the time a login succeeds; if it isn't, the success
        // path goes straight to startNextActivity.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Together with the setText and setClickable calls in onCreate, this locks the ID field
        // for returning users, so the ID sent is the stored one.
        if(UserSingleton.getInstance(context).isUserLoggedInBefore()){
            etLoginPhone.setEnabled(false);
        }

        // Default slider used until the server list arrives.
        SliderModel sliderModel=new SliderModel();
        Slider slider=new Slider();
        slider.setSliderImage("http://company.example/images/logo.png");
        slider.setSliderType(1);
        slider.setSliderSerial(1);
        List<Slider> sliders=new ArrayList<>();
        sliders.add(slider);
        sliderModel.setSliderList(sliders);
        // Stored before the request so readers of SliderListSingleton find one slide even if the
        // request fails or returns a status other than 1.
        SliderListSingleton.getInstance().setSliderModel(sliderModel);
        apiRequestForSlider();

    }
    private void addListeners() {
        etLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Triggers on the keyboard's login action id or IME_NULL (Enter on a hardware
                // keyboard); returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        btnLoginSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();

            }
        });

        tvContactCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Company users get the dialer preset with the contact number, clients go to
                // registration, and employees get nothing.
                if(loginState==2){
                    Uri num = Uri.parse("tel:" + "+10000000000");
                    Intent it = new Intent(Intent.ACTION_DIAL, num);
                    startActivity(it);
                }
                if(loginState==0){
                    Utility.LaunchActivity(LoginActivity.this,RegisterActivity.class,true);
                }
            }

        });

        findViewById(R.id.tv_login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.LaunchActivity(LoginActivity.this, ForgotPasswordActivity.class, false);
            }
        });

        // Once a shown ad is closed, this is the only path onward, so the role's main screen
        // starts here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startNextActivity();
            }
        });
    }

    /**
     * Opens the main screen for loginState; a value outside 0–2 starts nothing.
     */
    void startNextActivity(){
        if(loginState==0){
            Utility.LaunchActivity(LoginActivity.this,ClientMainActivity.class,true);
        }
        if(loginState==1){
            Utility.LaunchActivity(LoginActivity.this,EmployeeMainActivity.class,true);
        }
        if(loginState==2){
            Utility.LaunchActivity(LoginActivity.this,CompanyMainActivity.class,true);
        }
    }

    /**
     * Validates the form, then, only when the network is up, shows the progress dialog and starts
     * the call for the current role.
     */
    private void attemptLogin() {

         etLoginPhone.setError(null);
         etLoginPassword.setError(null);

        // Store values at the time of the login attempt.
        String userID = etLoginPhone.getText().toString();
        String password = etLoginPassword.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if ( !TextUtils.isEmpty(userID) && !isPasswordValid(password)) {
            etLoginPassword.setError(getString(R.string.error_invalid_password));
            focusView = etLoginPassword;
            cancel = true;
        }

        // Check for a user ID (the mobile number).
        if (TextUtils.isEmpty(userID)) {
            etLoginPhone.setError(getString(R.string.error_field_required));
            focusView = etLoginPhone;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            if(Utility.isNetworkAvailable(context)){
                // Show a progress dialog and send the login request for the current role.
                progressDialog.setMessage("loading....");
                progressDialog.show();
                if(loginState==1) { // as 1 means Employee
                    apiHittingForEmployeeLogin();
                }else if(loginState==0){
                    apiHittingForClientLogin();
                }else if(loginState==2){
                    apiHittingForCompanyLogin();
                }else{
                    // Reached for any loginState outside 0–2.
                    Utility.showToast(getApplicationContext(),"Error");
                }
            }else{
                Utility.showToast(context,"Network Not Available");
            }
        }
    }

    private boolean isPasswordValid(String password) {
        // Only the length is checked: at least 7 characters.
        return password.length() >= 7;
    }

    private void apiHittingForEmployeeLogin(){
        Log.e(TAG,"apiHittingForEmployeeLogin");

        String userID=etLoginPhone.getText().toString();
        String userPassword=etLoginPassword.getText().toString();

        // Kept in apiHit so onDestroy can cancel it.
        apiHit= RestClient.getInstance().getApiService().employeeLogin(userID,userPassword);
        apiHit.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Dismissed first so every HTTP reply, success or error, removes the dialog.
                progressDialog.dismiss();
                if(response.isSuccessful()){

                    // Employee codes: 1 success, 3 wrong ID, 4 wrong password, 5 server error. Any
                    // other code only dismisses the dialog.
                    int status=response.body().getStatus();
                    Log.e(TAG,"Status "+status);

                    Log.e(TAG,"Msg "+response.body().getMessage());

                    switch (status){
                        case 1:{
                            // The message must contain a "_"; see setNameOfUser.
                            setNameOfUser(response.body().getMessage());
                            //When Login successful sabve the loogedInBefore To true as next oportunity
                            // we will open this app login will be stored already
                            onLoginSaveValues();

                            progressDialog.dismiss();
                            //Starting the next activity after the interstitial

                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else{
                                startNextActivity();
                                Log.e(TAG, "The interstitial wasn't loaded yet.");
                            }
                            break;
                        }
                        case 3:{
                            Utility.showToast(LoginActivity.this,"Employee ID not Correct");
                            break;
                        }
                        case 4:{
                            Utility.showToast(LoginActivity.this,"Password not Correct");
                            break;
                        }
                        case 5:{
                            Utility.showToast(LoginActivity.this,"Server Error");
                            break;
                        }
                    }
                }else{
                    // Non-2xx HTTP reply.
                    Utility.showToast(context,"Server Error");
                }
            }
            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(),"No Connection");
                progressDialog.dismiss();
            }
        });
    }

    private void apiHittingForCompanyLogin(){
        Log.e(TAG,"apiHittingForCompanyLogin");

        String userID=etLoginPhone.getText().toString();
        String userPassword=etLoginPassword.getText().toString();

        // Same flow and status codes as the employee call, against the company endpoint; here the
        // values are saved before the name is set.
        apiHit= RestClient.getInstance().getApiService().companyLogin(userID,userPassword);
        apiHit.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){

                    int status=response.body().getStatus();
                    Log.e(TAG,"Status "+status);

                    Log.e(TAG,"Msg "+response.body().getMessage());

                    switch (status){
                        case 1:{
                            onLoginSaveValues();
                            setNameOfUser(response.body().getMessage());

                            //Starting the next activity after the interstitial
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else{
                                startNextActivity();
                                Log.e(TAG, "The interstitial wasn't loaded yet.");
                            }
                            break;
                        }
                        case 3:{
                            Utility.showToast(LoginActivity.this,"Company ID not Correct");
                            break;
                        }
                        case 4:{
                            Utility.showToast(LoginActivity.this,"Password not Correct");
                            break;
                        }
                        case 5:{
                            Utility.showToast(LoginActivity.this,"Server Error");
                            break;
                        }
                    }
                }else{
                    Utility.showToast(context,"Server Error");
                }
            }
            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(),"No Connection");
                progressDialog.dismiss();
            }
        });
    }

    private void apiHittingForClientLogin(){
        Log.e(TAG,"apiHittingForClientLogin");

        String userID=etLoginPhone.getText().toString();
        String userPassword=etLoginPassword.getText().toString();

        apiHit= RestClient.getInstance().getApiService().clientLogin(userID,userPassword);
        apiHit.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){

                    int status=response.body().getStatus();
                    Log.e(TAG,"Status "+status);

                    Log.e(TAG,"Msg "+response.body().getMessage());

                    // Client codes differ from the other roles: 1 success, 2 wrong ID, 3 wrong
                    // password, 4 server error.
                    switch (status){
                        case 1:{
                            onLoginSaveValues();
                            setNameOfUser(response.body().getMessage());
                            //Starting the next activity after the interstitial
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }else{
                                startNextActivity();
                                Log.e(TAG, "The interstitial wasn't loaded yet.");
                            }



                            break;
                        }
                        case 2:{
                            Utility.showToast(LoginActivity.this,"Client ID not Correct");
                            break;
                        }
                        case 3:{
                            Utility.showToast(LoginActivity.this,"Password not Correct");
                            break;
                        }
                        case 4:{
                            Utility.showToast(LoginActivity.this,"Server Error");
                            break;
                        }
                    }
                }else{
                    Utility.showToast(context,"Server Error");
                }
            }
            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context,"No Connection");
                progressDialog.dismiss();
            }
        });
    }

    //The server returns the name as parts joined by "_"; the second part is saved in upper case
    void setNameOfUser(String  name){
        // split takes a regex, but "_" has no special meaning, so it splits on each underscore.
        // For example, "ok_abc_x" gives ["ok","abc","x"] and stores "ABC"; a message with no
        // underscore gives a one-element array, and arr[1] throws.
        String delimiter = "_";
        String arr[]=name.split(delimiter);
        String value=arr[1];
        UserSingleton.getInstance(context).setUserName(value.toUpperCase());

    }

    private void apiRequestForSlider(){

        Log.e(TAG,"apiRequestForSlider");

        apiHitForSliderModel= RestClient.getInstance().getApiService().getSliderImages("1");
        apiHitForSliderModel.enqueue(new Callback<SliderModel>() {
            @Override
            public void onResponse(Call<SliderModel> call, Response<SliderModel> response) {
                if(response.isSuccessful()){
                    Log.e(TAG,"isSuccessful");
                    // Only status 1 replaces the slider model; other statuses, non-2xx replies and
                    // failures only log, so the default slide from init stays.
                    switch (response.body().getStatus()){
                        case 1:{
                            Log.e(TAG,response.body().getMessage());
                            //Store the values in Singleton
                            SliderListSingleton.getInstance().setSliderModel(response.body());
                            Log.e(TAG,"Size"+response.body().getSliderList().size());
                            break;
                        }
                        case 2:{
                            Log.e(TAG,"Something");
                            break;
                        }

                        default:{
                            Log.e(TAG,"Default");
                            break;
                        }

                    }
                }else{
                    Log.e(TAG,"Not SuccessFull");
                }
            }

            @Override
            public void onFailure(Call<SliderModel> call, Throwable t) {
                Log.e(TAG,"Failure");

            }
        });
    }


    /**
     * Saves the logged-in flags and the ID and password; only the status-1 branch of the login
     * callbacks calls this.
     */
    private void onLoginSaveValues(){
        //When Login successful sabve the loogedInBefore To true as next oportunity
        // we will open this app login will be stored already
        UserSingleton.getInstance(context).setUserLoggedIn(true);
        UserSingleton.getInstance(context).setUserLoggedInBefore(true);
        // Reads the fields when the reply arrives, not when the request was sent.
        UserSingleton.getInstance(context).setUserID(etLoginPhone.getText().toString());
        UserSingleton.getInstance(context).setUserPassword(etLoginPassword.getText().toString());

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sign-in reply that comes after the screen is left has no screen to show on. The
        // slider list still arrives: it is kept for the dashboards.
        if (apiHit != null) apiHit.cancel();
        // Last of the three lifecycle writes of UserSingleton into "mPref".
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Writing here as well as in onStop and onDestroy means values saved by a successful login
        // reach the preferences whichever callback runs last.
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()),mPref);
    }

    @Override
    public void onBackPressed() {
        // A user with no stored login goes back to role selection to choose a role.
        if(UserSingleton.getInstance(context).isUserLoggedInBefore()){
            finish();//Returning users leave the app from here
        }else{
            Utility.LaunchActivity(this,RoleSelectionActivity.class,true);
        }
    }
}
