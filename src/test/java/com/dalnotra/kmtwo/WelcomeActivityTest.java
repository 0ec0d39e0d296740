/*
 * Checks the application start and the splash screen: the analytics channel, the delay before home
 * opens, the skip button, leaving and coming back, the permission request that holds the timers
 * back, and how online parameters set GlobalState's ad flag and Alipay entry. Each test installs
 * the host, builds the splash with setup(), moves time with Host.idle and reads what was started
 * from the activity's shadow.
 */
package com.dalnotra.kmtwo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalnotra.kmtwo.activity.WelcomeActivity;
import com.dalnotra.kmtwo.config.GlobalState;
import com.umeng.analytics.AnalyticsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.install();
    }

    private ActivityController<WelcomeActivity> splash() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    private static String next(WelcomeActivity activity) {
        // Robolectric removes the intent it returns, so a second call sees only a later start, and
        // null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartsAnalyticsWithItsChannel() {
        assertTrue(app instanceof KmtwoApplication);
        assertEquals("official", AnalyticsConfig.getChannel(app));
    }

    @Test
    public void splashOpensHomeAfterItsTimeAndIgnoresBack() {
        WelcomeActivity activity = splash().get();
        // Back is ignored: the splash stays and keeps its timer.
        activity.onBackPressed();
        // Nothing at 2500 ms but home by 2700 ms, so the splash delay lies between the two.
        Host.idle(2500);
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
        Host.idle(200);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensHomeOnce() {
        WelcomeActivity activity = splash().get();
        activity.findViewById(R.id.ly_ad_jump).performClick();
        // The second tap must not start home again, which the null from the second next() below
        // confirms.
        activity.findViewById(R.id.ly_ad_jump).performClick();
        Host.idle(3000);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertNull(next(activity));
    }

    @Test
    public void splashLeftAndResumedGoesOnToHome() {
        ActivityController<WelcomeActivity> controller = splash();
        // While stopped, 3000 ms pass without a start; home opens on resume with no further idle.
        controller.pause().stop();
        Host.idle(3000);
        assertNull(next(controller.get()));
        controller.restart().resume();
        assertEquals(MainActivity.class.getName(), next(controller.get()));
    }

    @Test
    public void permissionsAreAskedBeforeTheTimersStart() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity activity = splash().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        // Drops any start from setup, so the later null reflects only what the timers did.
        shadowOf(activity).clearNextStartedActivities();
        // With the permission question unanswered, no timer runs.
        Host.idle(3000);
        assertNull(next(activity));
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Denial still leads home, and 2600 ms after the answer is enough, so the timer starts
        // only once the answer arrives.
        Host.idle(2600);
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void onlineParamsDecideTheAdFlagAndTheAlipayEntry() {
        // Under the default channel other_ad_show decides the flag and hw_ad_show is not read;
        // al_close "1" hides the Alipay entry.
        Host.params("other_ad_show", "1", "hw_ad_show", "0", "al_close", "1");
        splash();
        assertTrue(GlobalState.adEnabled);
        assertEquals(1, GlobalState.aliPayHidden);

        // ad_version 13 turns the flag on, though other_ad_show is "0", and an empty al_close
        // reads as 0.
        Host.params("other_ad_show", "0", "ad_version", "13", "al_close", "");
        splash();
        assertTrue("an ad_version above the version code turns the flag on", GlobalState.adEnabled);
        assertEquals(0, GlobalState.aliPayHidden);

        // 13 turns the flag on and 12 does not, so the version code compared against is 12.
        Host.params("ad_version", "12");
        splash();
        assertFalse(GlobalState.adEnabled);
    }

    @Test
    public void theChannelPicksTheAdParameter() throws Exception {
        // Sets the channel in the installed package's meta-data before the splash reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "dev.huawei.com");
        // Under this channel hw_ad_show "0" turns the flag off although other_ad_show is "1"; "1"
        // turns it on.
        Host.params("other_ad_show", "1", "hw_ad_show", "0");
        splash();
        assertFalse(GlobalState.adEnabled);
        Host.params("hw_ad_show", "1");
        splash();
        assertTrue(GlobalState.adEnabled);
    }
}
