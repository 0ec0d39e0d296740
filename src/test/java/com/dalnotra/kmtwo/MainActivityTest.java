/*
 * Starts the home screen under Robolectric and clicks its entries, checking the title first. Each
 * topic must open the web page screen with its own title and a bundled page. Each video row must
 * open the video screen with its code. The subject links, the settings button and the double-back
 * exit are checked as well.
 */
package com.dalnotra.kmtwo;

import android.content.Intent;
import android.widget.TextView;

import com.dalnotra.kmtwo.activity.LinkWebActivity;
import com.dalnotra.kmtwo.activity.SettingsActivity;
import com.dalnotra.kmtwo.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click sees only its own start,
     * or null when it started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyTopicOpensItsBundledPageWithItsTitle() throws Exception {
        assertEquals("驾考科目二", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        int[] topics = {R.id.tv_kqzb, R.id.tv_hgbz, R.id.tv_ksjy, R.id.tv_jq_aqd, R.id.tv_jq_fxp,
                R.id.tv_jq_dhkg, R.id.tv_jq_lhq, R.id.tv_jq_jstb, R.id.tv_jq_zczd, R.id.tv_jq_zdtb,
                R.id.tv_jq_zytz, R.id.tv_jq_hsj, R.id.tv_jq_zsd};
        for (int id : topics) {
            Intent intent = click(id);
            assertEquals(LinkWebActivity.class.getName(), intent.getComponent().getClassName());
            // The title extra must equal the clicked text, so a topic's label in the layout is
            // also the web screen's title.
            assertEquals(((TextView) activity.findViewById(id)).getText(), intent.getStringExtra("detail_title"));
            Host.assertAsset(intent.getStringExtra("detail_url"));
        }
    }

    @Test
    public void everyVideoOpensTheVideoScreenWithItsCode() {
        int[] videos = {R.id.ly_dcrk, R.id.ly_pdqt, R.id.ly_cftc, R.id.ly_qxxs, R.id.ly_zjzw};
        // Each code pairs with the id at the same index in videos.
        String[] codes = {"dcrk", "pdqt", "cftc", "qxxs", "zjzw"};
        for (int i = 0; i < videos.length; i++) {
            Intent intent = click(videos[i]);
            assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(codes[i], intent.getStringExtra("video_code"));
        }
    }

    @Test
    public void subjectLinksSettingsAndTheSubjectThreeToast() {
        // Subjects one and four open a chooser that wraps a market link to another app's store
        // page.
        Intent chooser = click(R.id.tv_km_1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("market://details?id=com.dalnotra.subjectone",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        chooser = click(R.id.tv_km_4);
        assertEquals("market://details?id=com.dalnotra.kmof",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Subject three starts nothing and only shows the in-development toast.
        assertNull(click(R.id.tv_km_3));
        assertEquals("开发中，尽请期待~", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingsActivity.class.getName(), click(R.id.iv_right_2).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next back counts as a first press again.
        // The back after that, still within the window, exits.
        Host.idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
