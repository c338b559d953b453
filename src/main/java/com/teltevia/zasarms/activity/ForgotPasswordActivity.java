/*
 * Runs a two-step password reset, with the state field choosing what the submit button does. In
 * state 0 only the mobile field is shown, and submit checks the number (11 characters starting
 * with "03") and asks the server to send a code. When that request returns status 1, state becomes
 * 1, the mobile field is hidden and the new-password, confirm and code fields appear. In state 1,
 * submit checks the passwords and sends the mobile number, new password and code. On status 1 it
 * moves to LoginActivity. Both requests are stored in the same call field.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {


    private static final String TAG = "ForgotPasswordActivity";

    Context context;
    Button btnSubmit;

    EditText etMobile, etNewPassword, etConfirmPassword, etCode;

    /**
     * The mobile number typed in step 0; step 1 sends it again as the user's identifier.
     */
    String userId;

    /**
     * Shared by both requests; the change-password call replaces the code request here.
     */
    private Call<ResponseModel> apiHitResendOTP = null;


    /**
     * 0 while asking for the mobile number, 1 while asking for the code and new password; only the
     * code-request callback moves it to 1.
     */
    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        init();
        addListeners();
    }

    void init() {
        context = getApplicationContext();
        etMobile = (EditText) findViewById(R.id.et_forgot_mobile);
        etNewPassword = (EditText) findViewById(R.id.et_forgot_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_forgot_confirm_password);
        etCode = (EditText) findViewById(R.id.et_forgot_code);
        btnSubmit = (Button) findViewById(R.id.btn_forgot_submit);

        // init runs from onCreate while state is still 0, so the screen always opens showing only
        // the mobile field.
        if (state == 0) {
            etConfirmPassword.setVisibility(View.GONE);
            etNewPassword.setVisibility(View.GONE);
            etCode.setVisibility(View.GONE);
        }

    }

    void addListeners() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches are checked on every click, but state only changes later in the
                // asynchronous callback, so a single click never runs both steps.
                if (state == 0) {
                    // Captured before validation so the later change-password request can reuse
                    // it.
                    userId = etMobile.getText().toString();
                    if (validateMobileNumber()) {
                        apiHittingForResendOTP();
                    }
                }

                if (state == 1) {
                    if (validateEditFields())
                        apiHittingForChangePassword();
                }

            }
        });

    }

    /**
     * Checks run in order (new password empty, confirm empty, mismatch, too short), and the first
     * failure focuses the new or confirm field, sets its error and returns false. For example,
     * "abc" in both fields passes the match check but fails the length check.
     */
    public boolean validateEditFields() {

        if (etNewPassword.getText().toString().trim().equals("")) {
            etNewPassword.requestFocus();
            etNewPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        }

        if (etConfirmPassword.getText().toString().trim().equals("")) {
            etConfirmPassword.requestFocus();
            etConfirmPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        }

        if (!isPasswordMatch()) {
            etNewPassword.requestFocus();
            etNewPassword.setError("Password mismatch");
            return false;
        }

        if (isPasswordShort()) {
            etNewPassword.requestFocus();
            etNewPassword.setError(getResources().getString(R.string.error_invalid_password));
            return false;
        }

        return true;
    }

    boolean isPasswordMatch() {

        // Compares the raw text without trimming, unlike the empty checks, so a trailing space
        // makes otherwise equal passwords differ.
        if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString()))
            return true;
        else return false;
    }

    boolean isPasswordShort() {

        // A length of 7 or less counts as short, so at least 8 characters are needed; since the
        // match check runs first, both lengths are equal here.
        if (etNewPassword.length() <= 7 || etConfirmPassword.length() <= 7)
            return true;
        else return false;
    }

    /**
     * Returns false on the first failing rule, after focusing the mobile field and setting its
     * error; an empty field is caught first.
     */
    public boolean validateMobileNumber() {
        if (etMobile.getText().toString().trim().equals("")) {
            etMobile.requestFocus();
            etMobile.setError(getResources().getString(R.string.error_field_required));
            return false;
        }

        // Fails when the length is not 11; this makes indexes 0 and 1 below safe.
        if (etMobile.getText().toString().length() != 11) {
            etMobile.requestFocus();
            etMobile.setError("Mobile number can have minimum length of 11");
            return false;
        }
        // Fails when the number does not start with "03".
        if (!(etMobile.getText().toString().toCharArray()[0] == '0' && etMobile.getText().toString().toCharArray()[1] == '3')) {
            etMobile.requestFocus();
            etMobile.setError(getResources().getString(R.string.error_invalid_phone));
            return false;
        }
        return true;
    }


    /**
     * Asks the server to send a code to the number held in userId.
     */
    private void apiHittingForResendOTP() {
        Log.e(TAG, "apiHittingForResendOTP" + userId);
        apiHitResendOTP = RestClient.getInstance().getApiService().
                memberResendPCode(
                        userId
                );
        apiHitResendOTP.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    // Any status other than 1 leaves the form in step 0 with no message.
                    if (status == 1) {
                        // From here the next submit click takes the change-password branch.
                        state = 1;
                        etMobile.setVisibility(View.GONE);
                        etNewPassword.setVisibility(View.VISIBLE);
                        etConfirmPassword.setVisibility(View.VISIBLE);
                        etCode.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Utility.showToast(getApplicationContext(), "Error");
            }
        });
    }

    /**
     * Sends the step-0 number together with the new password and the typed code.
     */
    private void apiHittingForChangePassword() {
        Log.e(TAG, "apiHittingForChangePassword " + userId);

        apiHitResendOTP = RestClient.getInstance().getApiService().
                forgotPassword(
                        userId,
                        etNewPassword.getText().toString(),
                        etCode.getText().toString());

        apiHitResendOTP.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);

                    Log.e(TAG, "Msg " + response.body().getMessage());
                    // Only status 1 leads anywhere; other statuses are just logged.
                    if (status == 1) {
                        Utility.showToast(context, "Password Changed");
                        Utility.LaunchActivity(ForgotPasswordActivity.this, LoginActivity.class, true);
                    }

                } else {
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Utility.showToast(getApplicationContext(), "Error");
            }
        });
    }
}
