/*
 * Changes the signed-in user's password. A tap on the button reads the three fields, checks the
 * network, runs validateEditFields and shows a progress dialog. It then uses the role stored in
 * UserSingleton to send one of three Retrofit requests, each carrying the stored user ID and the
 * old and new passwords. The three callbacks act the same way on the reply's status: 1 opens the
 * login screen and stores the new password in UserSingleton, 3 shows a mismatch dialog, and 4
 * shows a server-error toast. apiHit keeps the latest request so onDestroy can cancel it.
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
import android.widget.Button;
import android.widget.EditText;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;
import com.teltevia.zasarms.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Holds the most recently enqueued request; each new request replaces it, and onDestroy
     * cancels whatever it references at that time.
     */
    private Call<ResponseModel> apiHit = null;
    Button btnChangePassword;
    /**
     * The three password strings are captured from the fields at tap time; the request builders
     * read oldPassword and newPassword, and the success branch stores newPassword.
     */
    String confirmPassword;
    Context context;
    CustomDialogWithOkBtnClass customDialogWithOkBtn;
    EditText etConfirmPassword;
    EditText etNewPassword;
    EditText etOldPassword;
    SharedPreferences mPref;
    String newPassword;
    /**
     * Shared by all three mismatch dialogs; when tapped it dismisses whichever dialog
     * customDialogWithOkBtn references, which is the last one built.
     */
    View.OnClickListener okClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            customDialogWithOkBtn.dismiss();
        }
    };
    String oldPassword;
    ProgressDialog progressDialog;
    String TAG = "ChangePasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle(getResources().getString(R.string.change_password));
        init();
        addListeners();
    }

    void init() {
        this.etOldPassword = (EditText) findViewById(R.id.et_change_old_password);
        this.etNewPassword = (EditText) findViewById(R.id.et_change_new_password);
        this.etConfirmPassword = (EditText) findViewById(R.id.et_change_confirm_password);
        this.btnChangePassword = (Button) findViewById(R.id.btn_change_password);
        // The application context, not the activity, is used for toasts and
        // UserSingleton.getInstance; that call only uses the context the first time it runs in the
        // process.
        this.context = getApplicationContext();
        this.mPref = this.context.getSharedPreferences("mPref", MODE_PRIVATE);
        // The dialog is built from the activity itself, since a dialog needs an activity window to
        // attach to.
        this.progressDialog = new ProgressDialog(this);
    }

    void addListeners() {
        this.btnChangePassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The role is read before validation; a role other than 0, 1 or 2, such as
                // UserSingleton's default of 3, reaches the default branch and sends no request.
                int roleOfUser = UserSingleton.getInstance(context).getRoleOfUser();
                oldPassword = etOldPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                confirmPassword = etConfirmPassword.getText().toString();
                // With no network only a toast appears; the fields are not validated, so no field
                // errors are shown.
                if (!Utility.isNetworkAvailable(context)) {
                    Utility.showToast(context, getResources().getString(R.string.net_not_available));
                } else if (validateEditFields()) {
                    // The progress dialog is shown only once validation passes, and each request
                    // callback dismisses it.
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();
                    // Role: 0 = client, 1 = employee, 2 = company
                    switch (roleOfUser) {
                        case 0:
                            apiHittingForChangeClientPassword();
                            return;
                        case 1:
                            apiHittingForChangeEmployeePassword();
                            return;
                        case 2:
                            apiHittingForChangeCompanyPassword();
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * setting its error. It returns true only when every check passes and the new password differs
     * from the old one. Example: old "abcd1234" with new and confirm "abcd5678" returns true,
     * while new "abcd5678" with confirm "abcd5679" fails the match check.
     */
    boolean validateEditFields() {
        // Emptiness is judged on trimmed text, but the length check below counts untrimmed
        // characters. So eight spaces fail here as empty, while " abc1234" (a leading space plus
        // seven characters, 8 in all) passes both checks.
        if (this.etOldPassword.getText().toString().trim().equals("")) {
            this.etOldPassword.requestFocus();
            this.etOldPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        } else if (this.etOldPassword.getText().length() <= 7) {
            this.etOldPassword.requestFocus();
            this.etOldPassword.setError(getResources().getString(R.string.error_invalid_password));
            return false;
        } else if (this.etNewPassword.getText().toString().trim().equals("")) {
            this.etNewPassword.requestFocus();
            this.etNewPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        } else if (this.etConfirmPassword.getText().toString().trim().equals("")) {
            this.etConfirmPassword.requestFocus();
            this.etConfirmPassword.setError(getResources().getString(R.string.error_field_required));
            return false;
        } else if (!isPasswordMatch()) {
            this.etNewPassword.requestFocus();
            this.etNewPassword.setError(getResources().getString(R.string.password_mismatch));
            return false;
        } else if (isPasswordShort()) {
            this.etNewPassword.requestFocus();
            this.etNewPassword.setError(getResources().getString(R.string.error_invalid_password));
            return false;
        } else if (!isOldAndNewPasswordSame()) {
            return true;
        } else {
            Utility.showToast(this.context, getResources().getString(R.string.password_same));
            return false;
        }
    }

    /**
     * Exact, case-sensitive comparison of untrimmed text, so "Pass1234" and "pass1234" do not
     * match.
     */
    boolean isPasswordMatch() {
        return this.etNewPassword.getText().toString().equals(this.etConfirmPassword.getText().toString());
    }

    /**
     * EditText.length() is the length of its text; a value of 7 or less counts as short.
     */
    boolean isPasswordShort() {
        return this.etNewPassword.length() <= 7 || this.etConfirmPassword.length() <= 7;
    }

    /**
     * The same exact comparison as isPasswordMatch, here between the new and old fields.
     */
    boolean isOldAndNewPasswordSame() {
        return this.etNewPassword.getText().toString().equals(this.etOldPassword.getText().toString());
    }

    /**
     * Sends the employee request with the stored user ID and the passwords captured at tap time;
     * Retrofit on Android delivers the reply on the main thread.
     */
    private void apiHittingForChangeEmployeePassword() {
        String employeeID = UserSingleton.getInstance(this.context).getUserID();
        this.apiHit = RestClient.getInstance().getApiService().employeeChangePassword(employeeID, this.oldPassword, this.newPassword);
        this.apiHit.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // The progress dialog is closed before any branch, so it is gone for every reply
                // that arrives.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Status 1 leads to the password-changed path, 3 to the old-password-mismatch
                    // dialog and 4 to a server-error toast; any other value only closes the
                    // progress dialog.
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status " + status);
                    switch (status) {
                        case 1:
                            // Two toasts follow in turn: first the server's message, then the
                            // local password-changed text.
                            Utility.showToast(context, response.body().getMessage());
                            Utility.LaunchActivity(ChangePasswordActivity.this, LoginActivity.class, false);
                            Utility.showToast(context, getResources().getString(R.string.password_changed));
                            // The stored password is updated, and saved, after the login screen
                            // is launched.
                            UserSingleton.getInstance(context).setUserPassword(newPassword);
                            return;
                        case 3:
                            // A new dialog is built for each mismatch reply and stored in
                            // customDialogWithOkBtn, which okClicked dismisses.
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(ChangePasswordActivity.this, "Old Password mismatch try with correct password", okClicked);
                            // A transparent window background leaves only the dialog's own layout
                            // drawn.
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();
                            return;
                        case 4:
                            Utility.showToast(context, getResources().getString(R.string.server_error));
                            return;
                        default:
                            return;
                    }
                } else {
                    Utility.showToast(context, getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                // A cancelled call returns before this line, so the progress dialog is dismissed
                // here only for other failures.
                Utility.showToast(context, getResources().getString(R.string.server_error));
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the employee request, but against the client endpoint; its success toast is a
     * literal string instead of the password_changed resource.
     */
    private void apiHittingForChangeClientPassword() {
        String clientID = UserSingleton.getInstance(this.context).getUserID();
        this.apiHit = RestClient.getInstance().getApiService().clientChangePassword(clientID, this.oldPassword, this.newPassword);
        this.apiHit.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    switch (response.body().getStatus()) {
                        case 1:
                            Utility.showToast(context, response.body().getMessage());
                            Utility.LaunchActivity(ChangePasswordActivity.this, LoginActivity.class, false);
                            Utility.showToast(context, "Password Changed");
                            UserSingleton.getInstance(context).setUserPassword(newPassword);
                            return;
                        case 3:
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(ChangePasswordActivity.this, "Old Password mismatch try with correct password", okClicked);
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();
                            return;
                        case 4:
                            Utility.showToast(context, getResources().getString(R.string.server_error));
                            return;
                        default:
                            return;
                    }
                } else {
                    Utility.showToast(context, getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, getResources().getString(R.string.server_error));
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Same flow again, against the company endpoint, with an extra log line on every reply.
     */
    private void apiHittingForChangeCompanyPassword() {
        String companyId = UserSingleton.getInstance(this.context).getUserID();
        this.apiHit = RestClient.getInstance().getApiService().companyChangePassword(companyId, this.oldPassword, this.newPassword);
        this.apiHit.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e(TAG, "Response From Company change pass ");
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    switch (response.body().getStatus()) {
                        case 1:
                            Utility.showToast(context, response.body().getMessage());
                            Utility.LaunchActivity(ChangePasswordActivity.this, LoginActivity.class, false);
                            Utility.showToast(context, getResources().getString(R.string.password_changed));
                            UserSingleton.getInstance(context).setUserPassword(newPassword);
                            return;
                        case 3:
                            customDialogWithOkBtn = new CustomDialogWithOkBtnClass(ChangePasswordActivity.this, "Old Password mismatch try with correct password", okClicked);
                            customDialogWithOkBtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialogWithOkBtn.show();
                            return;
                        case 4:
                            Utility.showToast(context, getResources().getString(R.string.server_error));
                            return;
                        default:
                            return;
                    }
                } else {
                    Utility.showToast(context, getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (call.isCanceled()) return; // the screen was left
                Utility.showToast(context, getResources().getString(R.string.server_error));
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is left has no screen to show on.
        if (this.apiHit != null) this.apiHit.cancel();
        // onDestroy, onPause and onStop all save the user object to "mPref", as its setters do.
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), this.mPref);
    }

    /**
     * Lifecycle order is pause, then stop, then destroy, so leaving this screen can write the user
     * object up to three times on top of the setters' own saves.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), this.mPref);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), this.mPref);
    }
}
