/*
 * Drives the video screen through Robolectric, started with the code "pdqt", and checks its title,
 * cover and notes page, playback with the time labels and seek bar, the auto-hiding controls,
 * pausing and resuming the screen, and full screen. setUp installs the test host first, then
 * registers a ShadowMediaPlayer create listener so that player holds the MediaPlayer the activity
 * builds, and the tests read its state directly. Time moves through SystemClock.sleep, which
 * advances Robolectric's clock, and through Host.idle, which the tests call after each step that
 * posts work.
 */
package com.dalnotra.kmtwo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnotra.kmtwo.activity.VideoPlayActivity;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity activity;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // Registered before the activity is built, so any player it creates, at setup or on a
        // later tap, lands in player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("video_code", "pdqt");
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The shadow keeps the resource id the drawable was created from, so icons are compared as
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the progress timer's thread tick, then runs what it posted. */
    static void tick() throws InterruptedException {
        // Real wall-clock time, a little over a second, because the timer's thread does not run on
        // Robolectric's clock; the idle then runs what it posted to the main looper.
        Thread.sleep(1100);
        Host.idle(0);
    }

    @Test
    public void showsTheTitleCoverAndNotesOfItsCode() {
        assertEquals("坡道定点停车和起步", text(R.id.tv_title_top));
        assertEquals(R.drawable.ic_pdddqt, image(R.id.iv_video_icon));
        assertEquals("file:///android_asset/html/video_pdqt.html",
                shadowOf((WebView) activity.findViewById(R.id.video_webView)).getLastLoadedUrl());
    }

    @Test
    public void playsShowsTheTimeSeeksPausesAndResumes() throws Exception {
        activity.findViewById(R.id.iv_play_center).performClick();
        Host.idle(0);
        assertTrue(player.isPlaying());
        // The shadow player's length reads as 00:03, that is 3000 ms, which the seek and progress
        // numbers below rely on.
        assertEquals("00:03", text(R.id.tv_total_time));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_video_icon).getVisibility());
        // Advances Robolectric's clock by one second so the playing shadow player's position is
        // about 1000 ms when the timer next reads it.
        SystemClock.sleep(1000);
        tick();
        assertEquals("00:01", text(R.id.tv_current_time));
        // One second of 3000 ms is 33.3%, so the bar shows at least 33; the >= leaves room for the
        // extra real time that tick spends.
        assertTrue(((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress() >= 33);

        SeekBar bar = (SeekBar) activity.findViewById(R.id.seek_bar);
        // Calls the listener directly with fromUser true, as a drag would; 80 of a bar read as a
        // percentage gives 80% of 3000 = 2400 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        Host.idle(0);
        assertEquals(2400, player.getCurrentPosition());

        // The small button toggles: while paused it shows the play icon, while playing the pause
        // icon.
        activity.findViewById(R.id.iv_play_small).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_video_play_small, image(R.id.iv_play_small));
        activity.findViewById(R.id.iv_play_small).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_video_pause, image(R.id.iv_play_small));
    }

    @Test
    public void timesIgnoreAZoneOffsetOfHalfAnHour() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30; a length formatted as a clock time in this zone would be 30 minutes
        // off, so 00:03 shows the offset is ignored.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            activity.findViewById(R.id.iv_play_center).performClick();
            Host.idle(0);
            assertEquals("00:03", text(R.id.tv_total_time));
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void afterLeavingTheScreenPlayPreparesAgainAtThePosition() {
        activity.findViewById(R.id.iv_play_center).performClick();
        Host.idle(0);
        SystemClock.sleep(1500);
        int position = player.getCurrentPosition();
        // Pausing the screen must stop the player; after resume the small button has to start
        // playback again without rewinding.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        activity.findViewById(R.id.iv_play_small).performClick();
        Host.idle(0);
        assertTrue(player.isPlaying());
        // >= because playback may have moved on past the saved position by the time it is read.
        assertTrue(player.getCurrentPosition() >= position);
    }

    @Test
    public void controlsHideAfterSixSecondsAndShowOnATouch() {
        activity.findViewById(R.id.iv_play_center).performClick();
        Host.idle(0);
        View bottom = activity.findViewById(R.id.ly_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Six seconds of idle after playback starts hide the bottom controls.
        Host.idle(6000);
        assertEquals(View.GONE, bottom.getVisibility());
        // A down and an up at (5, 5) inside the video area form one tap, which shows the controls
        // again.
        activity.findViewById(R.id.rl_video_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.findViewById(R.id.rl_video_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void fullScreenAndBack() {
        // The portrait height is read first; in landscape the video area's width must equal it.
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        activity.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Requesting an orientation does not change the configuration under Robolectric, so the
        // landscape qualifier and configurationChange stand in for the rotation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(R.drawable.ic_close_full_screen, image(R.id.iv_full_screen));
        assertEquals(height, activity.findViewById(R.id.rl_video_view).getLayoutParams().width);
        // Back in full screen returns to portrait instead of finishing the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
