/*
 * Builds the splash screen and checks, through next, that it leads to role selection.
 */
package com.teltevia.zasarms;

import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void firstStartWithNoServerReachesRoleSelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, RoleSelectionActivity.class);
    }
}
