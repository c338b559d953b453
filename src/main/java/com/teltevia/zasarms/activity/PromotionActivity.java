/*
 * Shows the first promotion held in PromotionSingleton: its title in the action bar, its text, and
 * its image loaded by Picasso with a banner placeholder. The read-more button opens the entry's
 * link, while the exit button and the back key both route by whether the user has logged in
 * before.
 */
package com.teltevia.zasarms.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.PromotionSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.utils.Utility;

public class PromotionActivity extends AppCompatActivity {

    private ImageView promotionImage;
    private TextView tvPromotionDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        init();
        clickListeners();
    }

    private void init() {
        ActionBar actionBar=getSupportActionBar();
        promotionImage=(ImageView)findViewById(R.id.activity_promote_image);
        tvPromotionDescription=(TextView)findViewById(R.id.activity_promote_description);

        // Only the first list entry is used; when it is null, the title, text and image keep their
        // layout defaults.
        if(PromotionSingleton.getInstance().getAppDetailModel().get(0)!=null){
            actionBar.setTitle(PromotionSingleton.getInstance().getAppDetailModel().get(0).getAppTitle());
            tvPromotionDescription.setText(PromotionSingleton.getInstance().getAppDetailModel().get(0).getMsgText());

            // fit() scales the image to the view's bounds, and the placeholder shows until loading
            // finishes.
            Picasso.with(getApplicationContext())
                    .load( PromotionSingleton.getInstance().getAppDetailModel().get(0).getMsgImageLink())
                    .fit()
                    .placeholder(R.drawable.banner_main)
                    .into(promotionImage);
        }
    }

    private void clickListeners(){
        findViewById(R.id.btn_promo_read_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same guard as in init: a missing entry has no link to open.
                if (PromotionSingleton.getInstance().getAppDetailModel().get(0) != null) {
                    // ACTION_VIEW on the parsed link lets the system choose an app to open it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PromotionSingleton.getInstance().getAppDetailModel().get(0).getMsgLink()));
                    startActivity(browserIntent);
                }
            }
        });

        findViewById(R.id.btn_promo_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit uses the same routing as the back key below.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if(UserSingleton.getInstance(this).isUserLoggedInBefore()){//Returning users go back to the login screen
            Utility.LaunchActivity(this,LoginActivity.class,true);
        }else{
            // Users who have never logged in return to role selection.
            Utility.LaunchActivity(this,RoleSelectionActivity.class,true);
        }
    }
}
