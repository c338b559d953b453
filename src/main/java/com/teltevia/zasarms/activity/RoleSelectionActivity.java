/*
 * Lets the user pick a role, stores it as 0, 1 or 2 in UserSingleton and opens LoginActivity, or
 * opens AboutUsActivity from a text link. The singleton's data is passed to
 * Utility.saveCustomerDataToSharedPreferences with the mPref preferences whenever the screen
 * pauses, stops or is destroyed, so the role just set reaches that save routine before the next
 * screen takes over.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.utils.Utility;

public class RoleSelectionActivity extends AppCompatActivity {

    Button btnMainEmployee,btnMainClient,btnMainCompany;
    SharedPreferences mPref;
    Context context;
    String TAG="RoleSelectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_selection);
        init();
        addClickListeners();
    }

    private void init() {
        btnMainEmployee=(Button)findViewById(R.id.btn_main_recovery);
        btnMainClient=(Button)findViewById(R.id.btn_main_client);
        btnMainCompany=(Button)findViewById(R.id.btn_main_owner);

        context=getApplicationContext();
        // Private preferences file named mPref, the target of each save in the lifecycle methods
        // below.
        mPref = context.getSharedPreferences("mPref", MODE_PRIVATE);

    }

    private void addClickListeners() {
        // Each role button sets the role before launching, since later screens such as
        // RegisterActivity read it from UserSingleton.
        btnMainEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button bound to btn_main_recovery sets role 1.
                UserSingleton.getInstance(context).setRoleOfUser(1);
                Utility.LaunchActivity(RoleSelectionActivity.this, LoginActivity.class, true);
            }
        });

        btnMainClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSingleton.getInstance(context).setRoleOfUser(0);
                Utility.LaunchActivity(RoleSelectionActivity.this, LoginActivity.class, true);
            }
        });

        findViewById(R.id.tv_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false where the role buttons pass true.
                Utility.LaunchActivity(RoleSelectionActivity.this, AboutUsActivity.class, false);
            }
        });

        btnMainCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSingleton.getInstance(context).setRoleOfUser(2);
                Utility.LaunchActivity(RoleSelectionActivity.this, LoginActivity.class, true);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), mPref);
    }

    /**
     * Saving in onPause as well as in onStop and onDestroy means the data is written at the
     * earliest of the three callbacks to run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), mPref);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utility.saveCustomerDataToSharedPreferences(UserSingleton.getInstance(getApplicationContext()), mPref);
    }

}
