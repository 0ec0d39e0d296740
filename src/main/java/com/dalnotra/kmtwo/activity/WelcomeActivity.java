/*
 * Splash screen that copies ad and payment switches from remote online parameters into
 * GlobalState, then opens MainActivity and finishes. onCreate sets immersive window flags, builds
 * the ad views, and runs loadAdConfig once at once and again when the online config update
 * delivers data. Two chained Runnables on one Handler drive navigation: splashTask waits 600 ms
 * and posts jumpTask, which waits 2000 ms and calls goToMain. When permissions must be requested,
 * initData waits for the permission result. The skip button, onPause and onDestroy cancel both
 * tasks.
 */
package com.dalnotra.kmtwo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotra.kmtwo.MainActivity;
import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.util.ChannelUtils;
import com.dalnotra.kmtwo.util.PermissionUtils;
import com.dalnotra.kmtwo.util.ParseUtils;
import com.dalnotra.kmtwo.util.AppInfoHelper;
import com.dalnotra.kmtwo.base.BaseActivity;
import com.dalnotra.kmtwo.config.GlobalState;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.sunflower.OnlineConfigListener;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

	private LinearLayout skipLayout;
	private TextView skipText;
	private RelativeLayout adContainer;
	private TextView adTagView;
	private ImageView adImage;
	private Runnable splashTask;
	private Runnable jumpTask = null;
	private int countdownSeconds = 4;
	/**
	 * Time of the last accepted skip click, used for a one-second debounce.
	 */
	private long lastClickTime = 0;
	/**
	 * Set by onPause and read by onResume.
	 */
	private boolean paused = false;
	private Handler handler = new Handler();

	private void loadAdConfig() {
		// The channel picks which online key decides ad display.
		String channel = ChannelUtils.getChannel(this);
		Log.i("WelcomeActivity", "channel:" + channel);
		String al_close = FlowerCollector.getOnlineParams(context, "al_close");
		String adShow;
		if (channel.equals("dev.huawei.com")) {
			adShow = FlowerCollector.getOnlineParams(context, "hw_ad_show");
		} else if (channel.equals("dev.xiaomi.com")) {
			adShow = FlowerCollector.getOnlineParams(context, "xm_ad_show");
		} else {
			adShow = FlowerCollector.getOnlineParams(context, "other_ad_show");
		}

		Log.i("WelcomeActivity", "AD_SHOW:" + adShow + " AL_CLOSE:" + al_close);
		GlobalState.aliPayHidden = ParseUtils.toInt(al_close);
		String ad_version = FlowerCollector.getOnlineParams(context, "ad_version");
		int ad_version_code = ParseUtils.toInt(ad_version);
		int app_version_code = AppInfoHelper.getVersionCode(context);
		// A remote ad_version above the app's version code turns ads on whatever adShow says. For
		// example, "25" against version 24 enables them; at 24 or below, adShow "1" enables them
		// and "0" or empty disables them.
		if (ad_version_code > app_version_code) {
			GlobalState.adEnabled = true;
		} else {
			Log.i("WelcomeActivity", "AD_VERSION:" + ad_version_code);
			GlobalState.adEnabled = !(TextUtils.isEmpty(adShow) || "0".equals(adShow));
		}
	}

	private void scheduleJump() {
		// Kept in a field so cancelPendingTasks can remove it.
		jumpTask = new Runnable() {

			@Override
			public void run() {
				goToMain();
			}
		};
		handler.postDelayed(jumpTask, 2000);
	}

	private void goToMain() {
		Intent i = new Intent(context, MainActivity.class);
		navigate(i);
		finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void initViews() {
		adContainer = (RelativeLayout) findViewById(R.id.rl_ad);
		skipLayout = (LinearLayout) findViewById(R.id.ly_ad_jump);
		skipText = (TextView) findViewById(R.id.tv_ad_jump);

		// The ad image is built in code and fills the container; resource 0 leaves it without a
		// picture.
		adImage = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		adImage.setLayoutParams(lp);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		adImage.setImageResource(0);

		adContainer.addView(adImage);
		adTagView = new TextView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ad tag sits bottom-right and starts hidden.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		adTagView.setVisibility(View.GONE);
		adContainer.addView(adTagView, layoutParams);

	}

	@Override
	protected void bindListeners() {
		skipLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		splashTask = new Runnable() {
			@Override
			public void run() {
				scheduleJump();
				// Cleared after running, so cancelPendingTasks afterwards only has jumpTask left
				// to remove.
				splashTask = null;
			}
		};
		handler.postDelayed(splashTask, 600);
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparent(this);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the splash is showing.
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_ad_jump:
			// Clicks within 1000 ms of the last accepted one are ignored. Cancelling first keeps
			// the timed jump from opening MainActivity a second time.
			if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
				lastClickTime = System.currentTimeMillis();
				cancelPendingTasks();
				goToMain();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From Lollipop on, status and navigation bars turn transparent and navigation is hidden;
		// on KitKat only the navigation bar turns translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			w.getDecorView().setSystemUiVisibility(flags);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.TRANSPARENT);
			w.setNavigationBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_welcome);
		MobclickAgent.setScenarioType(context,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		initViews();
		bindListeners();
		// The first call applies already-cached parameters at once; the listener reapplies them
		// when fresh data arrives.
		loadAdConfig();
		FlowerCollector.updateOnlineConfig(this, new OnlineConfigListener() {

			@Override
			public void onDataReceived(JSONObject params) {
				loadAdConfig();
			}
		});
		// initData runs either here or from onRequestPermissionsResult, so the timers start
		// exactly once.
		if (!PermissionUtils.shouldRequestPermissions(this)) {
			initData();
		} else {
			PermissionUtils.requestPermissions(this, 0);
		}
	}

	private void cancelPendingTasks() {
		// Removes whichever stage is still pending.
		handler.removeCallbacks(splashTask);
		splashTask = null;
		if (jumpTask != null) {
			handler.removeCallbacks(jumpTask);
			jumpTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancelPendingTasks();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelPendingTasks();
		paused = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean granted = true;
		if (grantResults != null && grantResults.length > 0) {
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		}
		Log.i("WelcomeActivity", "onRequestPermissionsResult");
		// Runs whatever the user chose, so the splash goes on even when a permission is denied.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancelled the splash timers, so a splash that comes back goes on by itself.
		if (paused) {
			goToMain();
		}
	}

}
