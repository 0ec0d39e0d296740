package com.symezo.subjectone;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotra.kmtwo.Host;
import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.activity.LinkWebActivity;
import com.dalnotra.kmtwo.activity.SettingsActivity;
import com.dalnotra.kmtwo.config.GlobalState;
import com.symezo.subjectone.common.AdRotationCounter;
import com.symezo.subjectone.ui.activity.MainActivity;
import com.symezo.subjectone.ui.activity.VideoOfSubjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The other version's home screen, started by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeV2Test {
    /**
     * Background colours of the GDT and Pangle placeholders; VideoV2Test reuses them.
     */
    static final int GDT = 0xFFFFB300, PANGLE = 0xFF4DB6AC;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.install();
        // Both are static and keep the values earlier tests left, so they are reset before each
        // test.
        GlobalState.adEnabled = true;
        AdRotationCounter.rotationCount = 0;
    }

    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Taps the view and returns the intent it started, taken off the shadow's list, or null.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The colour of the ad shown on the home screen, or 0 when its section is hidden. */
    private static int ad(MainActivity activity) {
        if (activity.findViewById(R.id.ly_ad_main).getVisibility() != View.VISIBLE) {
            return 0;
        }
        // The ad container's first child is the placeholder view, whose ColorDrawable background
        // tells the SDK.
        View ad = ((ViewGroup) activity.findViewById(R.id.rl_native_spot_ad)).getChildAt(0);
        return ((ColorDrawable) ad.getBackground()).getColor();
    }

    @Test
    public void itemsOpenTheirPagesVideosAndSettings() throws Exception {
        MainActivity activity = home().get();
        int[] parts = {R.id.tv_jq_aqd, R.id.tv_jq_fxp, R.id.tv_jq_dhkg, R.id.tv_jq_lhq, R.id.tv_jq_jstb,
                R.id.tv_jq_zczd, R.id.tv_jq_zdtb, R.id.tv_jq_zytz, R.id.tv_jq_hsj, R.id.tv_jq_zsd};
        for (int id : parts) {
            Intent intent = click(activity, id);
            assertEquals(LinkWebActivity.class.getName(), intent.getComponent().getClassName());
            assertFalse(intent.getStringExtra("detail_title").isEmpty());
            Host.assertAsset(intent.getStringExtra("detail_url"));
        }
        // Items can be tapped again; the steering-wheel item's title is checked exactly.
        assertEquals("转向盘", click(activity, R.id.tv_jq_fxp).getStringExtra("detail_title"));
        int[] videos = {R.id.ly_dcrk, R.id.ly_pdqt, R.id.ly_cftc, R.id.ly_qxxs, R.id.ly_zjzw};
        // The five video entries pass their place in this array as an int code, ly_dcrk 0 through
        // ly_zjzw 4.
        for (int i = 0; i < videos.length; i++) {
            Intent intent = click(activity, videos[i]);
            assertEquals(VideoOfSubjectActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("video_code", -1));
        }
        // The tap opens a chooser; the store link sits inside it as EXTRA_INTENT.
        Intent chooser = click(activity, R.id.tv_km_3);
        assertEquals("market://details?id=com.symezo.subjectall",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.iv_right_2).getComponent().getClassName());
    }

    @Test
    public void theMoreSectionFollowsItsSwitch() {
        // With show_more unset the section is hidden; "1" shows it on a newly built screen.
        assertEquals(View.GONE, home().get().findViewById(R.id.ly_more).getVisibility());
        Host.params("show_more", "1");
        assertEquals(View.VISIBLE, home().get().findViewById(R.id.ly_more).getVisibility());
    }

    @Test
    public void theAdStrategyPicksTheSdkOnEachResume() {
        Host.params("ad_strategy", "1");
        ActivityController<MainActivity> controller = home();
        assertEquals(GDT, ad(controller.get()));
        Host.params("ad_strategy", "2");
        // The strategy is read again on each resume, so switching to "2" turns the next ad into
        // Pangle's.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(PANGLE, ad(controller.get()));

        Host.params("ad_strategy", "0");
        // Strategy "0" alternates from one resume to the next, here GDT, then Pangle, then GDT
        // again.
        int[] expected = {GDT, PANGLE, GDT};
        for (int colour : expected) {
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(colour, ad(controller.get()));
        }
    }

    @Test
    public void noAdWhileTheAdSwitchIsOff() {
        // With the flag off neither fixed strategy shows an ad section.
        GlobalState.adEnabled = false;
        Host.params("ad_strategy", "1");
        assertEquals(0, ad(home().get()));
        Host.params("ad_strategy", "2");
        assertEquals(0, ad(home().get()));
    }

    @Test
    public void closingOrDislikingTheAdHidesItsSection() {
        for (String strategy : new String[]{"1", "2"}) {
            Host.params("ad_strategy", strategy);
            MainActivity activity = home().get();
            ViewGroup ad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_native_spot_ad)).getChildAt(0);
            // The placeholder's second child is its close control; for both SDKs a tap must hide
            // the ad section.
            ad.getChildAt(1).performClick();
            assertEquals(0, ad(activity));
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = home().get();
        // The first back only warns; the second, straight after, finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
