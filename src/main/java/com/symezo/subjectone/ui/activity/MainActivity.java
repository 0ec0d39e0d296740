/*
 * Shows the home screen. Taps on the driving-skill items open bundled HTML pages in
 * LinkWebActivity, five layouts open VideoOfSubjectActivity with video codes 0 to 4, and the three
 * subject entries open a market chooser. Each onResume calls updateAdByStrategy, which picks a GDT
 * native express ad (loadNativeAd), a TT express ad (loadTtAd), or alternates between them through
 * the static AdRotationCounter.rotationCount. Both paths hold one ad object in a field, destroy
 * the previous one when a new one arrives, and put the rendered view into adContainer while
 * showing adLayout. Closing or disliking an ad empties the container and hides adLayout, and
 * onDestroy releases whichever ad objects remain.
 */
package com.symezo.subjectone.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.activity.LinkWebActivity;
import com.dalnotra.kmtwo.activity.SettingsActivity;
import com.dalnotra.kmtwo.widget.ToastHelper;
import com.symezo.subjectone.ad.GdtAdHelper;
import com.symezo.subjectone.ad.NativeAdLoader;
import com.symezo.subjectone.common.AdRotationCounter;
import com.symezo.subjectone.ui.base.BaseActivity;
import com.symezo.subjectone.ui.widget.titlebar.MainTitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private MainTitleBar titleBar;

    private TextView tvSeatBelt, tvSteeringWheel, tvIgnitionSwitch, tvClutch, tvAccelerator, tvParkingBrake, tvBrakePedal, tvSeatAdjust, tvRearviewMirror, tvIndicatorLight,
            tvSubjectOne, tvSubjectThree, tvSubjectFour;

    /**
     * adLayout is made visible whenever an ad view is added to adContainer. It is hidden again
     * when a GDT ad is closed or a TT ad is disliked.
     */
    private LinearLayout layoutCategoryDefault, layoutCategoryOne, layoutCategoryTwo, layoutCategoryThree, layoutCategoryFour, moreLayout, adLayout;

    private RelativeLayout adContainer;

    // 是否已按过一次返回键
    private boolean backPressedOnce = false;

    // 信息流原生广告
    private NativeExpressAD nativeExpressAd;
    // 信息流原生广告View
    private NativeExpressADView nativeAdView;

    // 穿山甲信息流原生广告
    private TTNativeExpressAd ttNativeAd;

    // 标识视频详情页是否打开
    private boolean isVideoPageOpen;

    // 标识有没有开始下载应用
    private boolean downloadStarted = false;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity. For example, presses at 0 s and 1.5
        // s exit, but presses at 0 s and 2.5 s only show the toast twice, because the delayed
        // runnable has already cleared the flag.
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            ToastHelper.getInstance(context).showToast("再按一次退出程序");
            // The no-argument Handler binds to the calling thread's looper, which is the UI thread
            // here, so the reset runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        //跳转网页的title
        String title = null;
        // Any id not listed leaves intent null, so the tap launches nothing.
        switch (view.getId()) {
            case R.id.tv_km_1:
            case R.id.tv_km_3:
            case R.id.tv_km_4:
                //跳转科目下载市场
                Intent marketIntent = new Intent();
                marketIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("market://details?id=" + "com.symezo.subjectall");
                marketIntent.setData(content_url);
                startActivity(Intent.createChooser(marketIntent, "欢迎下载驾考好帮手"));
                return;

            // Each skill item points LinkWebActivity at a local asset page through detail_url. It
            // also sets a title, which later adds the title and exit-dialog extras.
            case R.id.tv_jq_aqd:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/aqd/aqd.html");
                title = "安全带";
                break;
            case R.id.tv_jq_fxp:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/zxp/zxp.html");
                title = "转向盘";
                break;
            case R.id.tv_jq_dhkg:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/dhkg/dhkg.html");
                title = "点火开关";
                break;
            case R.id.tv_jq_lhq:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/lhq/lhq.html");
                title = "离合器";
                break;
            case R.id.tv_jq_jstb:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/jstb/jstb.html");
                title = "加速踏板";
                break;
            case R.id.tv_jq_zczd:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/zczd/zczd.html");
                title = "驻车制动";
                break;
            case R.id.tv_jq_zdtb:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/zdtb/zdtb.html");
                title = "制动踏板";
                break;
            case R.id.tv_jq_zytz:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/zytz/zytz.html");
                title = "座椅调整";
                break;
            case R.id.tv_jq_hsj:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/hsj/hsj.html");
                title = "后视镜";
                break;
            case R.id.tv_jq_zsd:
                intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("detail_url", "file:///android_asset/light/zsd.html");
                title = "指示灯";
                break;
            // The five layouts map to video_code 0 to 4 in this order and leave title null.
            case R.id.ly_dcrk:
                intent = new Intent(context, VideoOfSubjectActivity.class);
                intent.putExtra("video_code", 0);
                break;
            case R.id.ly_pdqt:
                intent = new Intent(context, VideoOfSubjectActivity.class);
                intent.putExtra("video_code", 1);
                break;
            case R.id.ly_cftc:
                intent = new Intent(context, VideoOfSubjectActivity.class);
                intent.putExtra("video_code", 2);
                break;
            case R.id.ly_qxxs:
                intent = new Intent(context, VideoOfSubjectActivity.class);
                intent.putExtra("video_code", 3);
                break;
            case R.id.ly_zjzw:
                intent = new Intent(context, VideoOfSubjectActivity.class);
                intent.putExtra("video_code", 4);
                break;
        }

        if (intent != null) {
            // Only web pages get a title, so the title and exit-dialog extras go only to
            // LinkWebActivity. Video pages get just video_code.
            if (title != null) {
                intent.putExtra("detail_title", title);
                intent.putExtra("show_exit_dialog", false);
            }
            launchActivity(intent);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
    }

    /**
     * moreLayout must already have been found by initView. Its visibility follows
     * GdtAdHelper.isShowMore.
     */
    @Override
    protected void initData() {
        //首页更多选项的显示
        moreLayout.setVisibility(GdtAdHelper.isShowMore(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        // Every id handled in onClick is registered here. A new item needs both a listener here
        // and a case in onClick.
        tvSeatBelt.setOnClickListener(this);
        tvSteeringWheel.setOnClickListener(this);
        tvIgnitionSwitch.setOnClickListener(this);
        tvClutch.setOnClickListener(this);
        tvAccelerator.setOnClickListener(this);
        tvParkingBrake.setOnClickListener(this);
        tvBrakePedal.setOnClickListener(this);
        tvSeatAdjust.setOnClickListener(this);
        tvRearviewMirror.setOnClickListener(this);
        tvIndicatorLight.setOnClickListener(this);

        layoutCategoryDefault.setOnClickListener(this);
        layoutCategoryOne.setOnClickListener(this);
        layoutCategoryTwo.setOnClickListener(this);
        layoutCategoryThree.setOnClickListener(this);
        layoutCategoryFour.setOnClickListener(this);

        tvSubjectOne.setOnClickListener(this);
        tvSubjectThree.setOnClickListener(this);
        tvSubjectFour.setOnClickListener(this);

        //右上角菜单按钮事件
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                launchActivity(intent);
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // 沉浸式状态栏
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark), 0);
    }

    @Override
    protected void initView() {
        // These ids must match the case labels in onClick, because onClick dispatches on view id.
        // initListener and initData dereference these fields, so initView has to run before them.
        titleBar = findViewById(R.id.mtb_main);

        tvSeatBelt = findViewById(R.id.tv_jq_aqd);
        tvSteeringWheel = findViewById(R.id.tv_jq_fxp);
        tvIgnitionSwitch = findViewById(R.id.tv_jq_dhkg);
        tvClutch = findViewById(R.id.tv_jq_lhq);
        tvAccelerator = findViewById(R.id.tv_jq_jstb);
        tvParkingBrake = findViewById(R.id.tv_jq_zczd);
        tvBrakePedal = findViewById(R.id.tv_jq_zdtb);
        tvSeatAdjust = findViewById(R.id.tv_jq_zytz);
        tvRearviewMirror = findViewById(R.id.tv_jq_hsj);
        tvIndicatorLight = findViewById(R.id.tv_jq_zsd);

        layoutCategoryDefault = findViewById(R.id.ly_dcrk);
        layoutCategoryOne = findViewById(R.id.ly_pdqt);
        layoutCategoryTwo = findViewById(R.id.ly_cftc);
        layoutCategoryThree = findViewById(R.id.ly_qxxs);
        layoutCategoryFour = findViewById(R.id.ly_zjzw);

        tvSubjectFour = findViewById(R.id.tv_km_4);
        tvSubjectOne = findViewById(R.id.tv_km_1);
        tvSubjectThree = findViewById(R.id.tv_km_3);

        moreLayout = findViewById(R.id.ly_more);
        adLayout = findViewById(R.id.ly_ad_main);

        adContainer = findViewById(R.id.rl_native_spot_ad);
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so each return to this screen requests a new ad. In rotation
        // mode it also advances the shared counter.
        super.onResume();
        updateAdByStrategy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either ad object may still be null if its network was never used or its load never
        // returned.
        if (ttNativeAd != null) {
            ttNativeAd.destroy();
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    /**
     * Attached only to GDT ads whose pattern type is NATIVE_VIDEO. Besides logging, it tracks
     * whether the video detail page is open so that loadNativeAd can skip reloading while it is.
     */
    private NativeExpressMediaListener videoListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView adView) {
            // describeVideoPlayer returns null when the ad has no player, and the log then prints
            // "null".
            Log.i("MainActivity", "onVideoInit: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long duration) {
            Log.i("MainActivity", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoStart: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoPause: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoComplete: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i("MainActivity", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoPageOpen");
            isVideoPageOpen = true;
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoPageClose");
            isVideoPageOpen = false;
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i("MainActivity", "onVideoCached");
        }
    };

    private void loadNativeAd() {

        // Returns early while the video detail page is open. Loading here would replace
        // nativeAdView, the view that page belongs to.
        if (isVideoPageOpen) {
            return;
        }

        // FULL_WIDTH with AUTO_HEIGHT asks for an ad that spans the container width and chooses
        // its own height.
        nativeExpressAd = GdtAdHelper.createNativeExpressAd(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("MainActivity", "onNoAD");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {

                // The previous view is destroyed before the field is reassigned, so at most one
                // GDT ad view is held at a time.
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }

                // loadAD(1) below requests a single ad, so only the first list entry is used.
                nativeAdView = adList.get(0);
                if (nativeAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    Log.i("MainActivity", "NATIVE_VIDEO");
                    nativeAdView.setMediaListener(videoListener);
                }
                nativeAdView.render();

                if (adLayout.getVisibility() != View.VISIBLE) {
                    adLayout.setVisibility(View.VISIBLE);
                }

                // Clears whatever ad is currently shown, which may come from either network,
                // before adding the new view.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }

                adContainer.addView(nativeAdView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i("MainActivity", "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // The container is cleared and adLayout hidden only if something is actually
                // shown.
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });

        // If createNativeExpressAd returns null, no request is made and the current ad stays.
        if (nativeExpressAd != null) {
            nativeExpressAd.loadAD(1);
        }
    }

    private void loadTtAd() {
        NativeAdLoader.loadExpressAd(context, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("ExpressView", "onError:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("ExpressView", "onNativeExpressAdLoad");

                // A null or empty result keeps the current TT ad untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old TT ad is destroyed before replacement, as on the GDT path.
                if (ttNativeAd != null) {
                    ttNativeAd.destroy();
                }
                ttNativeAd = ads.get(0);

                // Listeners are bound before render(), so onRenderSuccess can place the rendered
                // view into the container.
                bindAdInteraction(ttNativeAd);

                ttNativeAd.render();
            }
        });
    }

    private void bindAdInteraction(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                Log.i("ExpressView", "render suc:" + width + ";" + height);

                // Same placement as the GDT path: show adLayout, remove any previous ad view, then
                // add the rendered one.
                if (adLayout.getVisibility() != View.VISIBLE) {
                    adLayout.setVisibility(View.VISIBLE);
                }

                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(view);
            }
        });

        // The dislike callback is set for every TT ad. The download listener below is added only
        // for ads with the download interaction type.
        setDislikeListener(ad);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag turns true on the first active-download callback and is not reset in
                // this class.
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

    private void setDislikeListener(TTNativeExpressAd ad) {
        // Choosing any dislike option empties adContainer and hides adLayout, the same as closing
        // a GDT ad.
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                }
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
     * Formats state, duration and position as one string for logging, or returns null when there
     * is no player.
     */
    private String describeVideoPlayer(AdData.VideoPlayer player) {
        if (player != null) {
            return "{state:" + player.getVideoState() + ",duration:" + player.getDuration()
                    + ",position:" + player.getCurrentPosition() + "}";
        } else {
            return null;
        }
    }

    /**
     * A strategy of 1 always loads GDT and 2 always loads TT. Any other value alternates on the
     * static rotationCount: count 0 gives GDT, 1 gives TT, 2 gives GDT again. The counter advances
     * only in this mode, and getAdStrategy may be called twice per update.
     */
    public void updateAdByStrategy() {
        if (NativeAdLoader.getAdStrategy(context) == 1) {
            loadNativeAd();
        } else if (NativeAdLoader.getAdStrategy(context) == 2) {
            loadTtAd();
        } else {
            if ((AdRotationCounter.rotationCount % 2) == 0) {
                loadNativeAd();
            } else {
                loadTtAd();
            }
            AdRotationCounter.rotationCount++;
        }
    }
}
