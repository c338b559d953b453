/*
 * Sets up the employee home: the action bar shows the signed-in user's name, fine location is
 * requested when not yet granted, and each menu item starts another screen. The user singleton is
 * the shared state. The role and logout items change its flags before leaving, and onPause writes
 * the whole object to the "mPref" preferences, so those changes are stored as the screen goes.
 */
package com.teltevia.zasarms.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.utils.Utility;

/**
 * Dashboard for the employee role. The button records a receipt for a linked client; the menu
 * opens the transactions awaiting clients, the transactions between two dates and the account
 * entries.
 */
public class EmployeeMainActivity extends AppCompatActivity {
    SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_main);
        // Opened here so onPause can save the user; the saved user can only be read back from this
        // same file name.
        mPref = getSharedPreferences("mPref", MODE_PRIVATE);
        getSupportActionBar().setTitle(UserSingleton.getInstance(this).getUserName());
        // CoordinateReceiver sends the employee's position only once the user has granted it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the answer arrives later through the system and nothing in this
            // class waits for it, so the dashboard works either way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        findViewById(R.id.btn_employee_create_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clientListIntent = new Intent(EmployeeMainActivity.this, ClientListActivity.class);
                clientListIntent.putExtra("openFor", 2);
                clientListIntent.putExtra("invoiceType", 2);
                startActivity(clientListIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.employee_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_employee_pending:
                // Opened directly, with no date range, as transaction type 1.
                Intent pendingIntent = new Intent(this, TransactionListActivity.class);
                pendingIntent.putExtra("transType", 1);
                startActivity(pendingIntent);
                break;

            case R.id.menu_employee_transactions:
                // Type 4 goes through date selection: with dateSelectionFor 1 that screen forwards
                // transType to TransactionListActivity along with fromDate and toDate.
                Intent dateSelectionIntent = new Intent(this, DatesSelectionActivity.class);
                dateSelectionIntent.putExtra("transType", 4);
                dateSelectionIntent.putExtra("dateSelectionFor", 1);
                startActivity(dateSelectionIntent);
                break;

            case R.id.menu_employee_change_password:
                Utility.LaunchActivity(this, ChangePasswordActivity.class, false);
                break;

            case R.id.menu_employee_change_role:
                // Clears both login flags and sets role 3 before going to role selection; passing
                // true finishes this dashboard so Back does not return to it.
                UserSingleton.getInstance(this).setUserLoggedInBefore(false);
                UserSingleton.getInstance(this).setUserLoggedIn(false);
                UserSingleton.getInstance(this).setRoleOfUser(3);
                Utility.LaunchActivity(this, RoleSelectionActivity.class, true);
                break;

            case R.id.menu_employee_logout:
                // Logout clears only the logged-in flag; the logged-in-before flag is left as it
                // was.
                UserSingleton.getInstance(this).setUserLoggedIn(false);
                Utility.LaunchActivity(this, LoginActivity.class, true);
                break;

            case R.id.menu_employee_rate:
                Utility.rateApp(this);
                break;

            case R.id.menu_employee_share:
                Utility.shareTheAppURL(this);
                break;
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen itself; only the dialog's Yes finishes it.
        Utility.showExitDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(this), mPref);
    }
}
