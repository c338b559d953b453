/*
 * Builds the splash screen, then keeps idling the main looper until the splash starts another
 * screen or about ten seconds pass. It then builds that screen from the recorded intent and prints
 * its title and visible texts.
 */
package com.teltevia.zasarms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevia.zasarms.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: its launcher activity, SplashActivity, under Robolectric (the app's host here),
 * and prints the screen it reaches. Not one of the tests; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 500 rounds of 20 ms, about ten seconds; idling the looper runs the splash's
        // posted work and any replies delivered to it.
        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(splash).getNextStartedActivity();
        if (intent == null) {
            System.out.println("The app stayed on " + splash.getClass().getSimpleName());
            return;
        }
        // Built from the recorded intent so its extras reach the next screen as they would in the
        // app.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(next, intent).setup().get();
        System.out.println("The app reached " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons and edit fields are TextView subclasses too, so their texts are printed; the
        // walk covers the whole view tree depth-first.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
