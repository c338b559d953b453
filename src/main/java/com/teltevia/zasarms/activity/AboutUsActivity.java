/*
 * Shows the about screen and turns a tap on the meeting button into an email request. onCreate
 * sets the layout and runs init, which finds the button, opens "mPref" and sets the title. Only
 * after that does clickListeners attach the handler, because the handler needs the button that
 * init found.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.teltevia.zasarms.R;
import com.teltevia.zasarms.utils.Utility;

public class AboutUsActivity extends AppCompatActivity {
    Context context;
    SharedPreferences mPref;
    private TextView meetingButton;
    String TAG = "AboutUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        this.context = getApplicationContext();
        init();
        clickListeners();
    }

    private void init() {
        this.meetingButton = (TextView) findViewById(R.id.meeting_required_button);
        this.mPref = this.context.getSharedPreferences("mPref", MODE_PRIVATE);
        getSupportActionBar().setTitle("About Us");
    }

    private void clickListeners() {
        this.meetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utility.sendEmail gets the activity, a one-address recipient array, a "Meeting"
                // subject and a short greeting body.
                Utility.sendEmail(AboutUsActivity.this, new String[]{"info@company.example"}, "Meeting", "Hi Sir :");
            }
        });
    }
}
