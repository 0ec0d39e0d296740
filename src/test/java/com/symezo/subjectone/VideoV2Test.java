/*
 * Exercises the variant's video screen, started by name with the int video code 2: its title and
 * cover, the two web pages in its tab pager, playback, the ad that switching tabs shows under the
 * ad_platform rule, and the dialog back opens before leaving. setUp turns ads on, resets the
 * static counter, catches the created MediaPlayer through the ShadowMediaPlayer listener, builds
 * the activity and drains the main looper so that posted loads have run before any test.
 */
package com.symezo.subjectone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.kmtwo.Host;
import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.config.GlobalState;
import com.symezo.subjectone.common.AdRotationCounter;
import com.symezo.subjectone.ui.activity.VideoOfSubjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The other version's video screen, started by name. */
@RunWith(RobolectricTestRunner.class)
public class VideoV2Test {
    private VideoOfSubjectActivity activity;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        Host.install();
        GlobalState.adEnabled = true;
        AdRotationCounter.count = 0;
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoOfSubjectActivity.class)
                .putExtra("video_code", 2);
        activity = Robolectric.buildActivity(VideoOfSubjectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the view tree depth first and collects the last URL each WebView loaded; children of a
     * WebView are not visited.
     */
    private static void collectWebViews(android.view.View view, List<String> urls) {
        if (view instanceof WebView) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), urls);
            }
        }
    }

    /** Taps the second tab, then the first again: answers the colour of the ad shown, or 0. */
    private int selectSecondTab() {
        ViewGroup tabs = activity.findViewById(R.id.ctl_video);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        tabs.getChildAt(0).performClick();
        // The ad, if any, is shown in the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return 0;
        }
        // Dismissed so that, when a later call shows no dialog, the same old one is found not
        // showing and 0 is answered.
        dialog.dismiss();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The dialog's content holds the placeholder view itself, so its first child's colour
        // tells the SDK.
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void showsTitleCoverAndBothTabPagesAndPlays() throws Exception {
        // Code 2 selects the cftc video: its title, the ic_cftc cover and both cftc pages.
        assertEquals("侧方位停车", ((TextView) activity.findViewById(R.id.tv_title_top)).getText());
        assertEquals(R.drawable.ic_cftc, shadowOf(((ImageView) activity.findViewById(R.id.iv_video_icon))
                .getDrawable()).getCreatedFromResId());
        List<String> urls = new ArrayList<>();
        collectWebViews(activity.findViewById(R.id.vp_web), urls);
        assertTrue(urls.contains("file:///android_asset/two/cftc/two_cftc.html"));
        assertTrue(urls.contains("file:///android_asset/two/cftc.html"));
        for (String url : urls) {
            Host.assertAsset(url);
        }
        activity.findViewById(R.id.iv_play_center).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_total_time)).getText());
    }

    @Test
    public void theSecondTabLoadsAnAdByThePlatformRule() {
        // Platform "1" always gives GDT and "2" Pangle; "0" alternates, here GDT then Pangle, and
        // with ads off no dialog appears.
        Host.params("ad_platform", "1");
        assertEquals(HomeV2Test.GDT, selectSecondTab());
        Host.params("ad_platform", "2");
        assertEquals(HomeV2Test.PANGLE, selectSecondTab());
        Host.params("ad_platform", "0");
        assertEquals(HomeV2Test.GDT, selectSecondTab());
        assertEquals(HomeV2Test.PANGLE, selectSecondTab());
        GlobalState.adEnabled = false;
        assertEquals(0, selectSecondTab());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // Back opens a dialog; its first button continues and keeps the screen.
        LinearLayout buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_buttons);
        assertEquals("继续", ((TextView) buttons.getChildAt(0)).getText());
        buttons.getChildAt(0).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_buttons);
        assertEquals("退出", ((TextView) buttons.getChildAt(1)).getText());
        // The second button leaves, finishing the screen.
        buttons.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
