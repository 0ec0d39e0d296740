/*
 * Plays one of five bundled practice videos in a full-screen activity, with a tabbed pair of web
 * pages below it, and shows an ad when the second tab is opened. The intent's video code picks the
 * raw video, cover, title and the two asset pages. A MediaPlayer draws on the SurfaceView and
 * reports to this class. A timer posts progress ticks and a delayed message hides the control
 * bars, both through one Handler on the main thread. onPause saves the position and flags a
 * reload, so the next play re-prepares the source and onPrepared seeks back.
 */
package com.symezo.subjectone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.util.DisplayUtils;
import com.dalnotra.kmtwo.widget.PromptDialog;
import com.symezo.subjectone.ad.GdtAdHelper;
import com.symezo.subjectone.ad.NativeAdLoader;
import com.symezo.subjectone.common.AdRotationCounter;
import com.symezo.subjectone.fragment.web.WebFragmentFactory;
import com.symezo.subjectone.entity.TabEntity;
import com.symezo.subjectone.ui.base.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class VideoOfSubjectActivity extends BaseActivity
        implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

    /**
     * Message codes for the handler: PLAY_PROGRESS refreshes the time label and seek bar, and
     * PLAY_INVISIBLE toggles the control bars.
     */
    private final static int PLAY_PROGRESS = 100;
    private final static int PLAY_INVISIBLE = 101;

    private RelativeLayout videoContainer;
    private SurfaceView surfaceView;
    private ImageView playCenterButton;
    private RelativeLayout titleBar;
    private ImageButton backButton;
    private TextView titleText;
    private ImageView coverImage;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private LinearLayout bottomBar;
    private ImageView playSmallButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView fullScreenButton;
    private Animation titleEnterAnim;
    private Animation titleLeaveAnim;
    private Animation bottomEnterAnim;
    private Animation bottomLeaveAnim;
    private Timer progressTimer;
    private Handler handler;
    private PromptDialog exitDialog;

    private TTNativeExpressAd expressAd;
    private UnifiedInterstitialAD interstitialAd;
    private int videoCode;
    /**
     * Position in milliseconds to seek to after the next prepare. Zero means start from the
     * beginning, and onPrepared clears it once used.
     */
    private int savedPosition = 0;
    /**
     * Set by onPause so the next small-button play re-prepares the source through playVideo
     * instead of resuming the paused player.
     */
    private boolean resumeNeedsReload = false;

    /**
     * Video box sizes, computed once in initData and switched between in onConfigurationChanged.
     */
    private int portraitWidth;
    private int portraitHeight;
    private int landscapeWidth;
    private int landscapeHeight;

    /**
     * Tab labels, "intro" and "pictures and text". They are paired by index with the icon arrays
     * and with the two pages from getWebUrls.
     */
    private String[] tabTitles = {"介绍", "图文"};
    private int[] unselectedIcons = {
            R.drawable.tab_home_unselect,
            R.drawable.tab_contact_unselect
    };
    private int[] selectedIcons = {
            R.drawable.tab_home_select,
            R.drawable.tab_contact_select
    };
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Last orientation requested by the full-screen button.
     */
    private int orientation;
    /**
     * Set once the first download progress arrives for a download-type express ad.
     */
    private boolean downloadStarted = false;

    /**
     * Holds the activity through a weak reference, so messages still queued do not keep a finished
     * activity in memory.
     */
    @SuppressLint("HandlerLeak")
    private static class PlayHandler extends Handler {
        private final WeakReference<VideoOfSubjectActivity> activityRef;

        PlayHandler(VideoOfSubjectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected. In that case the message is dropped.
            final VideoOfSubjectActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                case PLAY_PROGRESS:
                    activity.updateProgress();
                    break;
                case PLAY_INVISIBLE:
                    activity.toggleControls();
                    break;
                }
            }
        }
    }

    @Override
    protected void initContentView() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_subject);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives code 0, which selects the first video.
            videoCode = intent.getIntExtra("video_code", 0);
        }
        // Created here on the main thread, so timer ticks posted from the Timer thread run their
        // UI updates on the main thread.
        handler = new PlayHandler(this);
    }

    /**
     * Uses views found in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        titleText.setText(getTitleString());
        coverImage.setImageResource(getCoverImageRes());

        portraitWidth = DisplayUtils.getScreenWidth(getApplicationContext());
        // 16:9 box, e.g. width 1080 gives 1080 * 0.5625 = 607.5, truncated to 607.
        portraitHeight = (int) (portraitWidth * 0.5625f);
        landscapeWidth = DisplayUtils.getScreenHeight(getApplicationContext());
        // Landscape uses the screen height as width and the portrait width as height, i.e. the
        // rotated full screen as measured here.
        landscapeHeight = portraitWidth;
        setViewSize(videoContainer, portraitWidth, portraitHeight);

        // Keeps the screen on while this surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        // Once the surface exists, surfaceCreated attaches it to the player.
        surfaceHolder.addCallback(this);

        String[] urls = getWebUrls();
        fragments = new ArrayList<>();
        fragments.add(WebFragmentFactory.newInstance(urls[0]));
        fragments.add(WebFragmentFactory.newInstance(urls[1]));
        // Keeps both pages alive, so switching tabs does not reload either page.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabEntities = new ArrayList<>();
        // The title and icon arrays must be the same length, or indexing fails.
        for (int i = 0; i < tabTitles.length; ++i) {
            TabEntity tabEntity = new TabEntity(tabTitles[i],
                    selectedIcons[i], unselectedIcons[i]);
            tabEntities.add(tabEntity);
        }
        tabLayout.setTabData(tabEntities);
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initListener() {
        playCenterButton.setOnClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        backButton.setOnClickListener(this);
        playCenterButton.setOnClickListener(this);
        playSmallButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        // Returns true so the container receives the whole touch sequence. Each finger lift
        // toggles the bars.
        videoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleControls();
                }
                return true;
            }
        });

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    //滑动条改变时回调该方法
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Maps percent to milliseconds, e.g. progress 25 of a 200000 ms video
                            // seeks to 50000 ms. Only user drags seek. Progress set by
                            // updateProgress is skipped by the fromUser check.
                            int current = progress * mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(current);
                        }
                    }
                    @Override
                    //滑动条开始滑动时回调该方法
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Cancels the auto-hide so the bars stay up while dragging. It is
                        // rescheduled for 6 s when the drag ends.
                        handler.removeMessages(PLAY_INVISIBLE);
                    }
                    @Override
                    //滑动条停止滑动时回调该方法
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        handler.sendEmptyMessageDelayed(PLAY_INVISIBLE, 6000);
                    }
                });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Every selection of the second tab requests another ad.
                if (position == 1) {
                    loadRandomAd();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void initView() {
        videoContainer = findViewById(R.id.rl_video_view);
        surfaceView = findViewById(R.id.surface_view_new);
        playCenterButton = findViewById(R.id.iv_play_center);
        titleBar = findViewById(R.id.rl_title_Top);
        backButton = findViewById(R.id.ibtn_back_top);
        titleText = findViewById(R.id.tv_title_top);
        coverImage = findViewById(R.id.iv_video_icon);
        surfaceHolder = surfaceView.getHolder();
        mediaPlayer = new MediaPlayer();
        bottomBar = findViewById(R.id.ly_bottom);
        playSmallButton = findViewById(R.id.iv_play_small);
        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        fullScreenButton = findViewById(R.id.iv_full_screen);
        titleEnterAnim = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top);
        titleLeaveAnim = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_top);
        bottomEnterAnim = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom);
        bottomLeaveAnim = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom);

        tabLayout = findViewById(R.id.ctl_video);
        viewPager = findViewById(R.id.vp_web);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_back_top:
            onBackPressed();
            break;
        // Only requests the opposite orientation. Resizing and the icon change happen in
        // onConfigurationChanged.
        case R.id.iv_full_screen:
            if (!isPortrait()) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            setRequestedOrientation(orientation);
            break;
        case R.id.iv_play_center:
            playVideo();
            break;
        case R.id.iv_play_small:
            // Any tap on the small button restarts the 6 s auto-hide countdown.
            handler.removeMessages(PLAY_INVISIBLE);
            handler.sendEmptyMessageDelayed(PLAY_INVISIBLE, 6000);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Saved so a reload after onPause can seek back to this point.
                savedPosition = mediaPlayer.getCurrentPosition();
                playSmallButton.setImageResource(R.drawable.ic_video_play_small);
            } else {
                // After onPause the source is prepared again. onPrepared then starts playback and
                // seeks to savedPosition.
                if (resumeNeedsReload) {
                    playVideo();
                    resumeNeedsReload = false;
                } else {
                    mediaPlayer.start();
                }
                playSmallButton.setImageResource(R.drawable.ic_video_pause);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back in landscape first returns to portrait. Only in portrait does it ask to leave.
        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the surface held since initView, which is the same surface the holder argument
        // refers to.
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Reached after prepareAsync in playVideo.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
        // playVideo hid the bottom bar, so this shows both bars and schedules their hide in 6 s.
        toggleControls();
        playSmallButton.setImageResource(R.drawable.ic_video_pause);

        // A new timer is made on each prepare. The first tick is immediate, then one follows every
        // 1000 ms, each handled by updateProgress.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(PLAY_PROGRESS);
            }
        }, 0, 1000);

        mediaPlayer.start();
        // Seeks after start so a reload resumes where onPause left off. The reset to 0 keeps a
        // later fresh play from jumping.
        if (savedPosition != 0) {
            mediaPlayer.seekTo(savedPosition);
            savedPosition = 0;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * Pending handler messages are cleared before the player is released and nulled.
     * updateProgress checks for null for a tick that still arrives. Ads held by the fields are
     * destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * The pause leaves both bars shown with no auto-hide, and the stopped timer leaves the
     * progress frozen until the next prepare.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        playSmallButton.setImageResource(R.drawable.ic_video_play_small);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        handler.removeMessages(PLAY_INVISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        resumeNeedsReload = true;
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The first button ("continue") only closes the dialog. The second ("exit") closes it and
     * finishes the activity.
     */
    private void showExitDialog() {
        exitDialog = new PromptDialog(context,
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.dismiss();
                                finishActivity();
                            }
                        }
                }, new String[]{"继续", "退出"}, "温馨提示", "您确定要退出视频播放吗？", true
        );

        exitDialog.show();
    }

    /**
     * Any pending auto-hide is cancelled first, so two hide messages are never queued together.
     */
    private void toggleControls() {
        handler.removeMessages(PLAY_INVISIBLE);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            // While the total label reads "00:00", as before the first prepare, the bars are
            // neither hidden nor animated.
            if (!"00:00".equals(totalTimeText.getText().toString())) {
                titleBar.clearAnimation();
                titleBar.setVisibility(View.GONE);
                titleBar.startAnimation(titleLeaveAnim);
                bottomBar.clearAnimation();
                bottomBar.setVisibility(View.GONE);
                bottomBar.startAnimation(bottomLeaveAnim);
            }
        } else {
            if (!"00:00".equals(totalTimeText.getText().toString())) {
                titleBar.clearAnimation();
                titleBar.setVisibility(View.VISIBLE);
                titleBar.startAnimation(titleEnterAnim);
                bottomBar.clearAnimation();
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(bottomEnterAnim);
            }
            // Only the show branch schedules a hide. Hiding leaves the bars down until the next
            // tap.
            handler.sendEmptyMessageDelayed(PLAY_INVISIBLE, 6000);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        // Formats elapsed milliseconds as minutes and seconds. GMT avoids a local time zone
        // offset. E.g. 754000 ms gives "12:34". Minutes wrap at an hour, so 3700000 ms gives
        // "01:40".
        DateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(new Date(time));
    }

    /**
     * Called each second from the timer through the handler.
     */
    private void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
            // Progress is in percent, e.g. 30000 ms of 120000 ms gives 25.
            int progress = mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration();
            seekBar.setProgress(progress);
            // Returns early in normal play. Position 0, a null player, or the last 100 ms of a
            // looping video fall through and reset the label and bar to zero.
            if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration() - 100) {
                return;
            }
        }
        currentTimeText.setText("00:00");
        seekBar.setProgress(0);
    }

    private void setViewSize(View v, int width, int height) {
        // Builds LinearLayout parameters, so it suits a view whose parent is a LinearLayout.
        // Margins are zeroed so the box sits flush.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);  //动态得到布局参数
        lp.leftMargin = 0;//设置布局左边的位置
        lp.topMargin = 0;//设置布局上边的位置
        v.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the full-screen icon and resizes the video box to the sizes stored in initData.
        // The auto-hide then restarts at 6 s.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenButton.setImageResource(R.drawable.ic_close_full_screen);
            setViewSize(videoContainer, landscapeWidth, landscapeHeight);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_full_screen);
            setViewSize(videoContainer, portraitWidth, portraitHeight);
        }
        handler.removeMessages(PLAY_INVISIBLE);
        handler.sendEmptyMessageDelayed(PLAY_INVISIBLE, 6000);
    }

    // 1: interstitial only, 2: express only, otherwise alternate between both
    private void loadRandomAd() {
        if (NativeAdLoader.getAdPlatform(context) == 1) {
            loadInterstitialAd();
        } else if (NativeAdLoader.getAdPlatform(context) == 2) {
            loadExpressAd();
        } else {
            // The counter is read and bumped through its class, so the alternation continues
            // across calls. E.g. count 0 loads an interstitial, then count 1 loads an express ad.
            if (AdRotationCounter.count % 2 == 0) {
                loadInterstitialAd();
            } else {
                loadExpressAd();
            }
            AdRotationCounter.count++;
        }
    }

    private void loadExpressAd() {
        NativeAdLoader.loadExpressAd(context, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad in the list is used. The ad held before it is destroyed here,
                // and onDestroy destroys the one held last.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Listeners are set before render, so onRenderSuccess can display the ad.
                setupExpressAd(expressAd);
                expressAd.render();
            }
        });
    }

    private void loadInterstitialAd() {
        // Destroys the previous interstitial before a new one replaces it in the field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = GdtAdHelper.createInterstitialAd(this, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Video-type interstitials get the logging media listener before the ad is shown.
                if (interstitialAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    interstitialAd.setMediaListener(mediaListener);
                }
                // The ad is shown as soon as it is received.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        if (interstitialAd != null) {
            // Starts the request. The outcome arrives through the listener above.
            interstitialAd.loadAD();
        }
    }

    /**
     * Logs each stage of an interstitial video ad, with no effect on playback here.
     */
    private UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
        @Override
        public void onVideoInit() {
            Log.i("InterstitialVideo", "onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            Log.i("InterstitialVideo", "onVideoLoading");
        }

        @Override
        public void onVideoReady(long duration) {
            Log.i("InterstitialVideo", "onVideoReady, duration = " + duration);
        }

        @Override
        public void onVideoStart() {
            Log.i("InterstitialVideo", "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i("InterstitialVideo", "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.i("InterstitialVideo", "onVideoComplete");
        }

        @Override
        public void onVideoError(AdError adError) {
            Log.i("InterstitialVideo", "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
        }

        @Override
        public void onVideoPageOpen() {
            Log.i("InterstitialVideo", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            Log.i("InterstitialVideo", "onVideoPageClose");
        }
    };

    private void setupExpressAd(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("ExpressView", "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc:" + width);
                //渲染成功后显示
                VideoOfSubjectActivity.this.expressAd.showInteractionExpressAd(VideoOfSubjectActivity.this);
            }

            @Override
            public void onAdDismiss() {
            }
        });
        setDislikeListener(expressAd);

        // Only download-type ads get a download listener.
        if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) { //非下载类广告忽略
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback changes the flag. Later ones find it already
                // set.
                if (!downloadStarted) {
                    downloadStarted = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void setDislikeListener(TTNativeExpressAd expressAd) {
        // Registers the dislike callback with empty handlers.
        expressAd.setDislikeCallback(VideoOfSubjectActivity.this,
                new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
    }

    /**
     * Codes 0 to 4 each pick a raw video. Any other code keeps the code 0 video. The cover, title
     * and page methods below follow the same rule, so all four always describe the same lesson.
     */
    private int getVideoRes() {
        int resId = R.raw.video_dcrk;
        switch (videoCode) {
        case 0:
            resId = R.raw.video_dcrk;
            break;
        case 1:
            resId = R.raw.video_pdqt;
            break;
        case 2:
            resId = R.raw.video_cftc;
            break;
        case 3:
            resId = R.raw.video_qxxs;
            break;
        case 4:
            resId = R.raw.video_zjzw;
            break;
        default:
            break;
        }
        return resId;
    }

    private int getCoverImageRes() {
        int resId = R.drawable.ic_dcrk;
        switch (videoCode) {
        case 0:
            resId = R.drawable.ic_dcrk;
            break;
        case 1:
            resId = R.drawable.ic_pdddqt;
            break;
        case 2:
            resId = R.drawable.ic_cftc;
            break;
        case 3:
            resId = R.drawable.ic_qxxs;
            break;
        case 4:
            resId = R.drawable.ic_zjzw;
            break;
        default:
            break;
        }
        return resId;
    }

    private String getTitleString() {
        String title = "倒车入库";
        switch (videoCode) {
        case 0:
            title = "倒车入库";
            break;
        case 1:
            title = "坡道定点停车和起步";
            break;
        case 2:
            title = "侧方位停车";
            break;
        case 3:
            title = "曲线行驶";
            break;
        case 4:
            title = "直角转弯";
            break;
        default:
            break;
        }
        return title;
    }

    /**
     * The first URL feeds the intro tab and the second the pictures tab, in the order the
     * fragments are added in initData.
     */
    private String[] getWebUrls() {
        String[] urls = {"file:///android_asset/two/dcrk/two_dcrk.html",
                "file:///android_asset/two/dcrk.html"};
        switch (videoCode) {
        case 0:
            urls[0] = "file:///android_asset/two/dcrk/two_dcrk.html";
            urls[1] = "file:///android_asset/two/dcrk.html";
            break;
        case 1:
            urls[0] = "file:///android_asset/two/pdqt/two_pdddqt.html";
            urls[1] = "file:///android_asset/two/pdqt.html";
            break;
        case 2:
            urls[0] = "file:///android_asset/two/cftc/two_cftc.html";
            urls[1] = "file:///android_asset/two/cftc.html";
            break;
        case 3:
            urls[0] = "file:///android_asset/two/qxxs/two_qxxs.html";
            urls[1] = "file:///android_asset/two/qxxs.html";
            break;
        case 4:
            urls[0] = "file:///android_asset/two/zjzw/two_zjzw.html";
            urls[1] = "file:///android_asset/two/zjzw.html";
            break;
        default:
            break;
        }
        return urls;
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        FragmentAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        /**
         * A null list counts as no pages.
         */
        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    private void playVideo() {
        // Does nothing after onDestroy has nulled the player.
        if (mediaPlayer == null) {
            return;
        }
        // Hides the cover, center button and bottom bar. onPrepared brings the bars back.
        coverImage.setVisibility(View.GONE);
        playCenterButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Returns the player to idle, which setDataSource requires, whether it was playing, paused
        // or prepared before.
        mediaPlayer.reset();
        try {
            // Points to the raw resource chosen by getVideoRes inside this app's package.
            String path = "android.resource://" + getPackageName() + "/" + getVideoRes();
            mediaPlayer.setDataSource(this, Uri.parse(path));
            // Prepares in the background, so onPrepared does the start and seek. Looping makes the
            // video restart at its end, which is why updateProgress resets near the end.
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
