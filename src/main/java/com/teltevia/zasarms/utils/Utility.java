/*
 * Static helpers with no state of their own beyond two constants. The coordinate alarm pair shares
 * one PendingIntent builder, so starting and cancelling address the same alarm. The save and
 * retrieve pair share the "UserSingleton" key and Gson's JSON form of the user.
 */
package com.teltevia.zasarms.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltevia.zasarms.Singleton.UserSingleton;

/**
 * Helpers shared by the screens: network state, navigation, toasts, store and share intents, the
 * exit dialog, the employee's coordinate alarm and the saved user.
 */
public class Utility {
    private static final String USER_KEY = "UserSingleton";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long COORDINATE_INTERVAL = 5 * 60 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void LaunchActivity(Activity activity, Class<?> activityClass, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, activityClass));
        // Finishing the caller removes it from the back stack, so Back from the new screen does
        // not return to it.
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareTheAppURL(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The link carries this app's own package name, so it points at the same listing as
        // rateApp.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    public static void sendEmail(Activity activity, String[] to, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; recipients,
        // subject and body go in as extras.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(email);
    }

    public static void showExitDialog(final Activity activity) {
        // The No button has no listener: tapping it only closes the dialog and leaves the activity
        // open.
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    public static void setAlarmForSendingCoordinate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at once, then every five minutes, and RTC_WAKEUP wakes the device
        // for it. Setting it again with the same PendingIntent replaces the existing alarm rather
        // than adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), COORDINATE_INTERVAL,
                coordinateIntent(context));
    }

    public static void cancelAlarmForSendingCoordinate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches by an equal PendingIntent, which coordinateIntent rebuilds with the
        // same request code and receiver.
        alarmManager.cancel(coordinateIntent(context));
    }

    private static PendingIntent coordinateIntent(Context context) {
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent; FLAG_IMMUTABLE stops
        // whoever sends it from filling in its intent.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, CoordinateReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void saveCustomerDataToSharedPreferences(UserSingleton user, SharedPreferences pref) {
        // apply() returns before the write reaches disk; the in-memory preferences are updated at
        // once.
        pref.edit().putString(USER_KEY, new Gson().toJson(user)).apply();
    }

    /**
     * Answers null when nothing was saved yet.
     */
    public static UserSingleton retrieveCustomerDataFromSharedPreferences(SharedPreferences pref) {
        // Gson builds a new UserSingleton from the JSON; this method does not install it as the
        // shared instance.
        return new Gson().fromJson(pref.getString(USER_KEY, null), UserSingleton.class);
    }
}
