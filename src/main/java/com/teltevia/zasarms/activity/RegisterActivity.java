/*
 * Lets a user fill in a registration form, checks it locally and sends it to the server as a
 * client or an employee registration, chosen by the role stored in UserSingleton. init wires the
 * views, binds the city spinner to cityList and starts the city list request. That reply fills
 * cityList and cityObjectList in the same order, so the spinner position kept in selectedCity
 * indexes straight into cityObjectList. The Register button runs validateEditFields, shows
 * progressDialog and dispatches on the role; each reply closes the dialog and, on success, opens
 * showOkDialog, whose Ok leads to a screen chosen by role. onDestroy cancels whatever request is
 * still pending.
 */
package com.teltevia.zasarms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.CityModels.CityList;
import com.teltevia.zasarms.models.CityModels.CityListModel;
import com.teltevia.zasarms.models.RegisterResponseModel;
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

public class RegisterActivity extends AppCompatActivity {

    /**
     * Form fields; the business name is only required when loginRole is 0 and is hidden when it is
     * 2.
     */
    EditText etRegisterName, etRegisterBusinessName, etRegisterMobile, etRegisterPassword,
            etRegisterConfirmPassword;

    Context context;
    /**
     * Role read once in init from UserSingleton: 0 sends a client registration, 2 an employee
     * registration and 1 sends nothing; onBackPressed and the heading text also branch on it.
     */
    int loginRole;
    String TAG = "RegisterActivity";
    TextView tvRegisterState;
    ArrayAdapter<String> spinnerAdaptor;
    Spinner spinnerCities;
    /**
     * City objects from the server; null until a city list reply with status 1 arrives, then kept
     * in the same order as the titles in cityList.
     */
    List<CityList> cityObjectList;

    /**
     * Holds whichever registration call was sent last, client or employee, so onDestroy can cancel
     * it.
     */
    private Call<RegisterResponseModel> apiHit = null;
    private Call<CityListModel> apiHitForCityList = null;

    Button btnRegister;

    /**
     * Titles shown by the spinner; spinnerAdaptor wraps this very list, so adding to it and
     * calling notifyDataSetChanged updates the spinner.
     */
    ArrayList<String> cityList = new ArrayList<>();

    ProgressDialog progressDialog;

    /**
     * Spinner position, used as an index into cityObjectList; for example, position 2 sends the
     * city code of cityObjectList.get(2).
     */
    int selectedCity=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setTitle("Register In ZASA RMS");
        init();
        addListeners();

    }

    private void init() {

        // The application context serves toasts and UserSingleton, while the adapter, the dialogs
        // and the views use the activity itself.
        context=getApplicationContext();
        loginRole = UserSingleton.getInstance(context).getRoleOfUser();
        etRegisterName = (EditText) findViewById(R.id.et_register_name);
        etRegisterBusinessName = (EditText) findViewById(R.id.et_register_business_name);
        etRegisterMobile = (EditText) findViewById(R.id.et_register_mobile);
        etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
        etRegisterConfirmPassword = (EditText) findViewById(R.id.et_register_confirm_password);
        tvRegisterState=(TextView)findViewById(R.id.tv_register_state);
        spinnerCities=(Spinner)findViewById(R.id.spinner_city_name);

        // The adapter starts empty and fills once the city list reply arrives.
        spinnerAdaptor = new ArrayAdapter<>(this,R.layout.spinner_row_layout,cityList);
        spinnerAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCities.setAdapter(spinnerAdaptor);

        progressDialog = new ProgressDialog(this);
        btnRegister=(Button)findViewById(R.id.btn_register);

        // The city list is fetched once per screen; without a network the spinner stays empty and
        // a later client registration stops with the city list not loaded message.
        if(Utility.isNetworkAvailable(context)){
            apiHittingGetCityList();
        }else {
            Utility.showToast(context,"Network Not Available");
        }

        // Role 2 registers an employee, which sends no business name, so that field is hidden and
        // cannot take focus.
        if(loginRole==2){
            tvRegisterState.setText("Register Employee");
            etRegisterBusinessName.setVisibility(View.GONE);
            etRegisterBusinessName.setFocusable(false);

            etRegisterMobile = (EditText) findViewById(R.id.et_register_mobile);
            etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
            etRegisterConfirmPassword = (EditText) findViewById(R.id.et_register_confirm_password);

        }


    }

    private void addListeners() {

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.isNetworkAvailable(context)) {
                    // The progress dialog is shown only after every field passes, and each branch
                    // below is responsible for dismissing it.
                    if (validateEditFields()) {
                       progressDialog.setMessage(getResources().getString(R.string.loading));
                       progressDialog.show();

                       switch (loginRole){
                           case 0:
                               apiHittingForClientRegister();
                               break;
                           // Role 1 has no registration request, so the dialog is closed straight
                           // away.
                           case 1:
                               progressDialog.dismiss();
                               break;
                           case 2:
                               apiHittingForEmployeeRegister();
                               break;
                       }
                    }
                }else {
                    Utility.showToast(context, getResources().getString(R.string.net_not_available));
                }
            }
        });

        spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in cityObjectList because cityList was filled
                // from it in order.
                selectedCity=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCity=0;
            }
        });


    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * setting its error; returns true only when all checks pass. The length check runs before the
     * prefix check, so a short entry such as 0312 fails on length before its characters are read.
     */
    public boolean validateEditFields() {

        // Store the field values.
        String mobileString = etRegisterMobile.getText().toString();
        String businessNameString = etRegisterBusinessName.getText().toString();
        String passwordString = etRegisterPassword.getText().toString();
        String nameString = etRegisterName.getText().toString();

        // Blank or whitespace-only names fail; the same trim test is used for every required
        // field.
        if (nameString.trim().equals("")) {
            etRegisterName.requestFocus();
            etRegisterName.setError(getResources().getString(R.string.error_field_required));
            return false;
        }
        // Only clients, role 0, must give a business name.
        if (loginRole == 0 && businessNameString.trim().equals("")) {
            etRegisterBusinessName.requestFocus();
            etRegisterBusinessName.setError(getResources().getString(R.string.error_field_required));
            return false;
        }
        if (mobileString.trim().equals("")) {
            etRegisterMobile.requestFocus();
            etRegisterMobile.setError(getResources().getString(R.string.error_field_required));
            return false;
        }
        // A number must have exactly 11 characters, which also makes indexes 0 and 1 below safe.
        if (etRegisterMobile.getText().toString().length() != 11) {
            etRegisterMobile.requestFocus();
            etRegisterMobile.setError("Mobile number can have minimum length of 11");
            return false;
        }
        // Any number accepted from here on starts with "03".
        if (etRegisterMobile.getText().toString().toCharArray()[0] != '0' || etRegisterMobile.getText().toString().toCharArray()[1] != '3') {
            etRegisterMobile.requestFocus();
            etRegisterMobile.setError(getResources().getString(R.string.error_invalid_phone));
            return false;
        }
        if (passwordString.trim().equals("")) {
            etRegisterPassword.requestFocus();
            etRegisterPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        }
        if (etRegisterConfirmPassword.getText().toString().trim().equals("")) {
            etRegisterConfirmPassword.requestFocus();
            etRegisterConfirmPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        }
        // The match check comes before the length check, so isPasswordShort only ever sees two
        // equal passwords.
        if(!isPasswordMatch()){
            etRegisterPassword.requestFocus();
            etRegisterPassword.setError(getResources().getString(R.string.password_mismatch));
            return false;
        }
        if(isPasswordShort()){
            etRegisterPassword.requestFocus();
            etRegisterPassword.setError(getResources().getString(R.string.error_invalid_password));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leads to LoginActivity for role 0 and to CompanyMainActivity for role 2; super is
        // not called, so for any other role pressing back does nothing.
        if(loginRole==0){
            Utility.LaunchActivity(RegisterActivity.this, LoginActivity.class, true);
        }
        if(loginRole==2){
            Utility.LaunchActivity(RegisterActivity.this, CompanyMainActivity.class, true);
        }
    }

    boolean isPasswordMatch(){
        return etRegisterPassword.getText().toString().equals(etRegisterConfirmPassword.getText().toString());
    }

    /**
     * A password of 7 characters or fewer counts as short, so 8 is the minimum; the length is
     * taken untrimmed, so spaces count.
     */
    boolean isPasswordShort(){
        return etRegisterPassword.length()<=7 || etRegisterConfirmPassword.length()<=7;
    }

    private void apiHittingForClientRegister() {
        String name = etRegisterName.getText().toString();
        String password = etRegisterPassword.getText().toString();
        String businessName = etRegisterBusinessName.getText().toString();
        String mobileNumber = etRegisterMobile.getText().toString();

        // selectedCity indexes cityObjectList, so without a loaded list there is no city code to
        // send and no request is made.
        if (cityObjectList == null || cityObjectList.isEmpty()) {
            progressDialog.dismiss();
            Utility.showToast(context, "City list not loaded");
            return;
        }
        // Sends the city code of the chosen spinner entry, not its title.
        apiHit = RestClient.getInstance().getApiService().clientRegister(name,businessName,mobileNumber,cityObjectList.get(selectedCity).getCityCode().toString(), password);
        // enqueue delivers the reply on the main thread, so the callbacks can update views and
        // dialogs directly.
        apiHit.enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    // Status 1 means the account was created, 2 that the mobile number is already
                    // registered and 3 a server error.
                    switch (status) {
                        case 1:
                            showOkDialog("Account created successfully");
                            progressDialog.dismiss();
                            break;
                        case 2:
                            Utility.showToast(context,"Client already exist with given mobile number");
                            progressDialog.dismiss();
                            break;
                        case 3:
                            Utility.showToast(context,"Server Error");
                            progressDialog.dismiss();
                            break;
                    }

                } else {
                    Utility.showToast(context,"Server Error");
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(),"Error");
                progressDialog.dismiss();
            }
        });
    }

    private void apiHittingForEmployeeRegister() {
        String name = etRegisterName.getText().toString();
        String password = etRegisterPassword.getText().toString();
        String mobileNumber = etRegisterMobile.getText().toString();

        // The registration date is today's date as year-month-day; Locale.US keeps the digits and
        // format fixed whatever the device locale.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // The signed-in user's ID from UserSingleton is sent along with the employee's details and
        // today's date.
        apiHit = RestClient.getInstance().getApiService().employeeRegister(name,mobileNumber,password, UserSingleton.getInstance(context).getUserID(),currentDate);
        apiHit.enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    switch (status) {
                        case 1:
                            // The progress dialog is closed before the message opens, and the
                            // message shows the ID the server returned for the new employee.
                            progressDialog.dismiss();
                            showOkDialog("Employee added with ID: "+response.body().getId());
                            break;
                        case 2:
                            Utility.showToast(context,"Employee already exist with given mobile number");
                            progressDialog.dismiss();
                            break;
                        case 3:
                            Utility.showToast(context,"Server Error");
                            progressDialog.dismiss();
                            break;
                    }

                } else {
                    Utility.showToast(context,"Server Error");
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(),"Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests the city list and, on status 1, appends each city's title to cityList before
     * refreshing the spinner; any other status shows nothing and leaves the spinner empty.
     */
    private void apiHittingGetCityList() {
        Log.e("MyTag","Hitting For Cities");

        apiHitForCityList = RestClient.getInstance().getApiService().cityList();
        apiHitForCityList.enqueue(new Callback<CityListModel>() {
            @Override
            public void onResponse(Call<CityListModel> call, Response<CityListModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status City List " + status);
                    if(status==1){
                        cityObjectList = response.body().getCityList();
                        Log.e(TAG,"Size City List Object "+cityObjectList.size());
                        // Titles are appended in index order, so spinner position i always names
                        // cityObjectList.get(i).
                        for(int i=0;i<cityObjectList.size();i++){
                            cityList.add(cityObjectList.get(i).getCityTitle());
                        }
                        Log.e(TAG,"Size City List "+cityList.size());

                        spinnerAdaptor.notifyDataSetChanged();
                    }
                } else {
                    Utility.showToast(context,"Server Error");
                }
            }

            @Override
            public void onFailure(Call<CityListModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(getApplicationContext(),"Error");
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is left have nothing to show.
        if (apiHit != null) apiHit.cancel();
        if (apiHitForCityList != null) apiHitForCityList.cancel();
    }

    /**
     * Shows a message that back or an outside touch cannot dismiss, so the user must press Ok. Ok
     * reads the role again from UserSingleton and opens LoginActivity for 0 or CompanyMainActivity
     * for 2; any other role just closes the dialog.
     */
    void showOkDialog(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage(message);

        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                if(UserSingleton.getInstance(context).getRoleOfUser()==0){
                    Utility.LaunchActivity(RegisterActivity.this, LoginActivity.class, true);
                }
                if(UserSingleton.getInstance(context).getRoleOfUser()==2){
                    Utility.LaunchActivity(RegisterActivity.this, CompanyMainActivity.class, true);
                }
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

}
