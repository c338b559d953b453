package com.teltevia.zasarms.Singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltevia.zasarms.utils.Utility;

/**
 * Process-wide holder for the signed-in user's details, saved to and restored from the "mPref"
 * preferences.
 */
public class UserSingleton {
    static String TAG = "UserSingleton";
    static SharedPreferences mPref = null;
    private static UserSingleton userSingleton = null;
    private boolean isUserLoggedIn = false;
    private boolean isUserLoggedInBefore = false;
    /**
     * Default role 3 matches none of the role cases (0, 1, 2) handled in ChangePasswordActivity,
     * so that screen sends no request for it.
     */
    private int roleOfUser = 3;
    private String userPassword = "";
    private String userID = "";
    private String userName = "";

    private UserSingleton() {
    }

    /**
     * Only the first call uses the context. It opens "mPref" in private mode and restores the
     * saved object, falling back to defaults when nothing is stored.
     */
    public static UserSingleton getInstance(Context context) {
        if (userSingleton == null) {
            mPref = context.getSharedPreferences("mPref", Context.MODE_PRIVATE);
            userSingleton = Utility.retrieveCustomerDataFromSharedPreferences(mPref);
            if (userSingleton == null) {
                userSingleton = new UserSingleton();
            }
        }
        return userSingleton;
    }

    /**
     * Each setter saves at once: the static reference keeps the instance alive for the whole
     * process, so finalize() does not run before the process is killed.
     */
    private void save() {
        Utility.saveCustomerDataToSharedPreferences(this, mPref);
    }

    @Override
    public void finalize() {
        // Uses the mPref that getInstance set when the instance was first created.
        Utility.saveCustomerDataToSharedPreferences(userSingleton, mPref);
        Log.e(TAG, "Saving Object in Shared Preference On Destroy");
    }

    public boolean isUserLoggedInBefore() {
        return this.isUserLoggedInBefore;
    }

    public void setUserLoggedInBefore(boolean userLoggedInBefore) {
        this.isUserLoggedInBefore = userLoggedInBefore;
        save();
    }

    public boolean isUserLoggedIn() {
        return this.isUserLoggedIn;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        this.isUserLoggedIn = userLoggedIn;
        save();
    }

    public int getRoleOfUser() {
        return this.roleOfUser;
    }

    public void setRoleOfUser(int roleOfUser) {
        this.roleOfUser = roleOfUser;
        save();
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        save();
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
        save();
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        save();
    }
}
