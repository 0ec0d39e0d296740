/*
 * Plays one of five bundled raw videos, picked by the "video_code" intent extra, on a SurfaceView.
 * Around it are a title bar, a bottom bar with a seek bar and time labels, and a WebView showing a
 * matching local HTML page. onCreate reads the code and then runs initViews, bindListeners and
 * initData in that order. Tapping the centre icon calls startPlayback, which prepares the player
 * asynchronously; onPrepared then starts it and schedules a Timer that posts message 1 to
 * uiHandler every second so the labels and seek bar update on the main thread. The full-screen
 * button and the back key switch orientation, and onConfigurationChanged swaps the container
 * between the portrait and landscape sizes.
 */
package com.dalnotra.kmtwo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.util.DisplayUtils;
import com.dalnotra.kmtwo.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class VideoPlayActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {

	/**
	 * Stays null until onCreate reads the extra, and it must be non-null by initData, because the
	 * lookup methods switch on it and a switch on a null String throws NullPointerException.
	 */
	private String videoCode = null;
	private WebView webView;
	private RelativeLayout videoContainer;
	private SurfaceView surfaceView;
	private ImageView playCenterIcon;
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private TextView titleText;
	private ImageView videoIcon;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private LinearLayout bottomBar;
	private ImageView playSmallButton;
	private SeekBar seekBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private ImageView fullScreenButton;
	/**
	 * Position in milliseconds saved when pausing; onPrepared seeks here after starting and then
	 * sets it back to 0, so 0 means play from the start.
	 */
	private int resumePosition = 0;
	/**
	 * Set by onPause; the small play button then re-prepares through startPlayback instead of
	 * calling start on the paused player.
	 */
	private boolean wasPaused = false;
	private Animation topEntryAnim;
	private Animation topLeaveAnim;
	private Animation bottomEntryAnim;
	private Animation bottomLeaveAnim;
	/**
	 * Landscape size swaps the portrait screen dimensions: screen height becomes the width and
	 * portrait width becomes the height.
	 */
	private int landscapeWidth;
	private int landscapeHeight;

	private int requestedOrientation;

	/**
	 * A new Timer is created on each prepare and cancelled in onPause and onDestroy.
	 */
	private Timer progressTimer;

	private int portraitWidth;
	private int portraitHeight;

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	/**
	 * Replaces the view's layout params with a fixed pixel size and zero left and top margins.
	 */
	private void setViewSize(View view, int w, int h) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		view.setLayoutParams(lp);
	}

	// Shows or hides the title and bottom bars; shown bars hide again after 6 seconds
	private void toggleControls() {
		// Removing the pending task first keeps at most one auto-hide queued.
		uiHandler.removeCallbacks(controlsToggleTask);
		if (bottomBar.getVisibility() == View.VISIBLE) {
			// The bars only move once totalTimeText is no longer "00:00", and onPrepared sets that
			// label from the duration.
			if (!"00:00".equals(totalTimeText.getText().toString())) {
				// Clearing a running animation before switching visibility stops it clashing with
				// the opposite one.
				titleBar.clearAnimation();
				titleBar.setVisibility(View.GONE);
				titleBar.startAnimation(topLeaveAnim);
				bottomBar.clearAnimation();
				bottomBar.setVisibility(View.GONE);
				bottomBar.startAnimation(bottomLeaveAnim);
			}
		} else {
			if (!"00:00".equals(totalTimeText.getText().toString())) {
				titleBar.clearAnimation();
				titleBar.setVisibility(View.VISIBLE);
				titleBar.startAnimation(topEntryAnim);
				bottomBar.clearAnimation();
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.startAnimation(bottomEntryAnim);
			}
			// If the bars stayed hidden because no duration is shown yet, the task returns here
			// and re-posts itself every 6 seconds until the bars appear.
			uiHandler.postDelayed(controlsToggleTask, 6000);
		}
	}

	private boolean isPortrait() {
		// Any orientation other than landscape, including an undefined one, counts as portrait.
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	private void startPlayback() {
		if (mediaPlayer == null) {
			return;
		}
		// Hides the overlays, then resets the player so it can take a new data source from
		// whatever state it is in. prepareAsync returns at once and onPrepared does the actual
		// start. If an exception is thrown it is printed and playback does not begin.
		videoIcon.setVisibility(View.GONE);
		playCenterIcon.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// reset returns the player to the Idle state, which setDataSource requires.
		mediaPlayer.reset();
		try {
			String uri = "android.resource://" + getPackageName() + "/"
					+ getVideoRawRes();
			mediaPlayer.setDataSource(VideoPlayActivity.this, Uri.parse(uri));
			mediaPlayer.prepareAsync();
			// With looping on, the player restarts at the end rather than reaching completion.
			mediaPlayer.setLooping(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A code other than the five listed keeps the "dcrk" entry, and the three lookups below fall
	 * back the same way, so title, page, icon and video always match.
	 */
	private String getTitleForCode() {
		String title = "倒车入库";
		switch (videoCode) {

		case "dcrk":
			title = "倒车入库";
			break;

		case "pdqt":
			title = "坡道定点停车和起步";
			break;

		case "cftc":
			title = "侧方位停车";
			break;

		case "qxxs":
			title = "曲线行驶";
			break;

		case "zjzw":
			title = "直角转弯";
			break;
		}
		return title;
	}

	private String getHtmlUrl() {
		String url = "file:///android_asset/html/video_dcrk.html";
		switch (videoCode) {

		case "dcrk":
			url = "file:///android_asset/html/video_dcrk.html";
			break;

		case "pdqt":
			url = "file:///android_asset/html/video_pdqt.html";
			break;

		case "cftc":
			url = "file:///android_asset/html/video_cftc.html";
			break;

		case "qxxs":
			url = "file:///android_asset/html/video_qxxs.html";
			break;

		case "zjzw":
			url = "file:///android_asset/html/video_zjzw.html";
			break;
		}
		return url;
	}

	private int getIconRes() {
		int icon = R.drawable.ic_dcrk;
		switch (videoCode) {

		case "dcrk":
			icon = R.drawable.ic_dcrk;
			break;

		case "pdqt":
			icon = R.drawable.ic_pdddqt;
			break;

		case "cftc":
			icon = R.drawable.ic_cftc;
			break;

		case "qxxs":
			icon = R.drawable.ic_qxxs;
			break;

		case "zjzw":
			icon = R.drawable.ic_zjzw;
			break;
		}
		return icon;
	}

	private int getVideoRawRes() {
		int res = R.raw.video_dcrk;
		switch (videoCode) {

		case "dcrk":
			res = R.raw.video_dcrk;
			break;

		case "pdqt":
			res = R.raw.video_pdqt;
			break;

		case "cftc":
			res = R.raw.video_cftc;
			break;

		case "qxxs":
			res = R.raw.video_qxxs;
			break;

		case "zjzw":
			res = R.raw.video_zjzw;
			break;
		}
		return res;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * Timer thread only sends message 1 and all view updates happen here.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mediaPlayer != null
						&& mediaPlayer.getCurrentPosition() > 0) {
					currentTimeText
							.setText(formatTime(mediaPlayer
									.getCurrentPosition()));
					// Integer percent, truncated: 30,000 ms of 120,000 gives 25.
					int progress = mediaPlayer.getCurrentPosition() * 100
							/ mediaPlayer.getDuration();
					seekBar.setProgress(progress);
					// In the last 100 ms the labels reset to the start, since the looping player
					// wraps back to 0.
					if (mediaPlayer.getCurrentPosition() > mediaPlayer
							.getDuration() - 100) {
						currentTimeText.setText("00:00");
						seekBar.setProgress(0);
					}
				} else {
					currentTimeText.setText("00:00");
					seekBar.setProgress(0);
				}
				break;
			}
		}
	};

	private Runnable controlsToggleTask = new Runnable() {
		@Override
		public void run() {
			toggleControls();
		}
	};

	@Override
	protected void initViews() {
		videoContainer = (RelativeLayout) findViewById(R.id.rl_video_view);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view_new);
		playCenterIcon = (ImageView) findViewById(R.id.iv_play_center);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_Top);
		backButton = (ImageButton) findViewById(R.id.ibtn_back_top);
		titleText = (TextView) findViewById(R.id.tv_title_top);
		videoIcon = (ImageView) findViewById(R.id.iv_video_icon);
		surfaceHolder = surfaceView.getHolder();
		// Created here so bindListeners can attach the listeners before any playback starts.
		mediaPlayer = new MediaPlayer();
		bottomBar = (LinearLayout) findViewById(R.id.ly_bottom);
		playSmallButton = (ImageView) findViewById(R.id.iv_play_small);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		currentTimeText = (TextView) findViewById(R.id.tv_current_time);
		totalTimeText = (TextView) findViewById(R.id.tv_total_time);
		fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
		topEntryAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_entry_from_top);
		topLeaveAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_leave_from_top);
		bottomEntryAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_entry_from_bottom);
		bottomLeaveAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_leave_from_bottom);
		webView = (WebView) findViewById(R.id.video_webView);
	}

	@Override
	protected void bindListeners() {
		playCenterIcon.setOnClickListener(this);
		mediaPlayer.setOnPreparedListener(this);
		backButton.setOnClickListener(this);
		playCenterIcon.setOnClickListener(this);
		playSmallButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		// Returning true consumes every touch, and only ACTION_UP toggles, so one tap toggles the
		// bars once.
		videoContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					toggleControls();
					break;
				}
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Dragging cancels the auto-hide and releasing re-arms it, so the bars stay up
				// while the user seeks.
				uiHandler.postDelayed(controlsToggleTask, 6000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				uiHandler.removeCallbacks(controlsToggleTask);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// setProgress from uiHandler also lands here with fromUser false, so only user
				// drags seek. For example, progress 40 of 120,000 ms seeks to 48,000.
				if (fromUser) {
					int playPosition = (mediaPlayer.getDuration() * progress) / 100;
					mediaPlayer.seekTo(playPosition);
				}
			}
		});
	}

	@Override
	protected void initData() {
		titleText.setText(getTitleForCode());
		videoIcon.setImageResource(getIconRes());
		portraitWidth = DisplayUtils.getScreenWidth(getApplicationContext());
		// 16:9 height: a width of 1080 gives (int) 607.5 = 607.
		portraitHeight = (int) (0.5625f * portraitWidth);
		landscapeWidth = DisplayUtils.getScreenHeight(getApplicationContext());
		landscapeHeight = portraitWidth;
		setViewSize(videoContainer, portraitWidth, portraitHeight);
		surfaceHolder.setKeepScreenOn(true);
		// The callback makes surfaceCreated attach the player to the surface once it exists.
		surfaceHolder.addCallback(this);
		webView.loadUrl(getHtmlUrl());
	}

	@Override
	public void onBackPressed() {
		// In landscape, back rotates to portrait instead of leaving.
		if (!isPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_play_center:
			startPlayback();
			break;

		case R.id.ibtn_back_top:
			onBackPressed();
			break;

		case R.id.iv_full_screen:
			if (!isPortrait()) {
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else {
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			setRequestedOrientation(requestedOrientation);
			break;

		case R.id.iv_play_small:
			// Any tap on play or pause restarts the 6-second auto-hide.
			uiHandler.removeCallbacks(controlsToggleTask);
			uiHandler.postDelayed(controlsToggleTask, 6000);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				resumePosition = mediaPlayer.getCurrentPosition();
				playSmallButton.setImageResource(R.drawable.ic_video_play_small);
			} else {
				// After onPause the player is re-prepared, and onPrepared seeks to the saved
				// resumePosition.
				if (wasPaused) {
					startPlayback();
					wasPaused = false;
				} else {
					mediaPlayer.start();
				}
				playSmallButton.setImageResource(R.drawable.ic_video_pause);
			}
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreenButton.setImageResource(R.drawable.ic_close_full_screen);
			setViewSize(videoContainer, landscapeWidth, landscapeHeight);
		} else {
			fullScreenButton.setImageResource(R.drawable.ic_full_screen);
			setViewSize(videoContainer, portraitWidth, portraitHeight);
		}
		// Rotation shows the bars again through toggleControls' timer and restarts the auto-hide.
		uiHandler.removeCallbacks(controlsToggleTask);
		uiHandler.postDelayed(controlsToggleTask, 6000);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_videoplay);
		Intent intent = getIntent();
		if (intent != null) {
			videoCode = intent.getStringExtra("video_code");
		}
		// Order matters: bindListeners needs the views and the player from initViews, and initData
		// needs videoCode and those views.
		initViews();
		bindListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHandler.removeMessages(0);
		// Clears message 1 and the toggle task. Releasing and nulling the player then makes
		// startPlayback and the handler's null check do nothing.
		uiHandler.removeCallbacksAndMessages(null);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		mediaPlayer.release();
		mediaPlayer = null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false means the player goes on to call onCompletion after an error.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	protected void onPause() {
        super.onPause();
		if (mediaPlayer.isPlaying()) {
			// Saves the position before pausing so a later startPlayback can resume there.
			resumePosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
		playSmallButton.setImageResource(R.drawable.ic_video_play_small);
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		uiHandler.removeCallbacks(controlsToggleTask);
		// While paused, the bars stay visible with no auto-hide queued.
		bottomBar.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		wasPaused = true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Setting the total time first lets toggleControls pass its "00:00" check and show the
		// bars.
		totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
		toggleControls();
		playSmallButton.setImageResource(R.drawable.ic_video_pause);
		progressTimer = new Timer();
		// Runs at once and then every 1000 ms on the Timer's own thread, which is why it only
		// sends a message.
		progressTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				uiHandler.sendEmptyMessage(1);
			}
		}, 0, 1000);
		mp.start();
		// Seeks only after start on a resume, then clears the position so the next prepare starts
		// from the beginning.
		if (resumePosition != 0) {
			mediaPlayer.seekTo(resumePosition);
			resumePosition = 0;
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the field holder, which is the same holder the callback reports.
		mediaPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
