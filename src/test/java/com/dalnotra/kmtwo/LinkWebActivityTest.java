/*
 * Opens the web page screen with a bundled page and a title in its intent. It then checks the page
 * and title shown and that links stay in the WebView. It also checks that back walks the page
 * history before closing, that the left icon closes, and how the progress bar hides near the end
 * of a load.
 */
package com.dalnotra.kmtwo;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnotra.kmtwo.activity.LinkWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class LinkWebActivityTest {
    private static final String PAGE = "file:///android_asset/html/jq_aqd.html";
    private LinkWebActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkWebActivity.class)
                .putExtra("detail_url", PAGE).putExtra("detail_title", "安全带");
        activity = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.weather_detail_web));
    }

    @Test
    public void showsThePageAndTitleAndBackWalksTheHistory() {
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals("安全带", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        WebView view = (WebView) activity.findViewById(R.id.weather_detail_web);
        // True means the client handled the link itself; the next assert shows it loaded the new
        // page in the same view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/html/jq_fxp.html"));
        assertEquals("file:///android_asset/html/jq_fxp.html", web.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: the engine's part, done here.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(web.getLastLoadedUrl());
        activity.onBackPressed();
        // With two history entries, the first back goes back one page and leaves the screen open.
        // The second back, with one entry left, finishes it.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackIconCloses() {
        activity.findViewById(R.id.iv_left_1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressBarHidesNearTheEndAndShowsAgainForANewLoad() {
        View bar = activity.findViewById(R.id.progress_bar);
        WebView view = (WebView) activity.findViewById(R.id.weather_detail_web);
        web.getWebChromeClient().onProgressChanged(view, 95);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The hide after progress 95 is not done at once, so the bar stays visible until 300 ms of
        // the main looper have run.
        Host.idle(300);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // Progress 10 stands for the start of a new load, which brings the bar back.
        web.getWebChromeClient().onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
