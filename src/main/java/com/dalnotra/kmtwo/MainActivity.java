/*
 * Home screen of the app, with every click routed through one switch in onClick. Article entries
 * start LinkWebActivity with a bundled HTML asset path and a title. Video entries start
 * VideoPlayActivity with a short code. Two entries open a store page for the other subjects, and
 * the top-right icon opens SettingsActivity. onCreate inflates the layout before running initView,
 * initListener and initData in that order. onBackPressed needs two presses within two seconds to
 * finish the screen.
 */
package com.dalnotra.kmtwo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.kmtwo.activity.LinkWebActivity;
import com.dalnotra.kmtwo.activity.SettingsActivity;
import com.dalnotra.kmtwo.activity.VideoPlayActivity;
import com.dalnotra.kmtwo.base.BaseActivity;
import com.dalnotra.kmtwo.widget.ToastHelper;

/**
 * Serves as the click listener for every view it registers, since each setOnClickListener call in
 * initListener passes this.
 */
public class MainActivity extends BaseActivity {
    TextView preExamText, standardText, examExperienceText;
    TextView seatBeltText, steeringText, ignitionText, disengageText;
    TextView acceleratorText, parkingBrakeText, brakePedalText, seatAdjustText;
    TextView rearViewText, signalLightText;
    LinearLayout firstVideoLayout, secondVideoLayout, thirdVideoLayout, fourthVideoLayout, fifthVideoLayout;
    private ImageView settingsIcon;
    private TextView kmOneText, kmFourText, kmThreeText;
    /**
     * True during the two-second window after a first back press; a second press while it is set
     * finishes the activity.
     */
    private boolean exitPending = false;
    private View bottomLine;

    /**
     * Looks up every clickable view by id. It must run after setContentView, because findViewById
     * only finds views in the inflated layout; otherwise the fields stay null and initListener
     * would crash.
     */
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        // The home screen has no back arrow, so the left icon is hidden and the second right icon
        // is reused as the settings button.
        leftIcon.setVisibility(View.GONE);
        settingsIcon = (ImageView) findViewById(R.id.iv_right_2);
        settingsIcon.setImageResource(R.drawable.ic_main_setting);
        settingsIcon.setVisibility(View.VISIBLE);
        bottomLine = findViewById(R.id.line_bottom);
        bottomLine.setVisibility(View.GONE);

        // Topic entries: the first three and the ten tv_jq_ entries each open a bundled HTML page,
        // and the five layouts below open videos.
        preExamText = (TextView) findViewById(R.id.tv_kqzb);
        standardText = (TextView) findViewById(R.id.tv_hgbz);
        examExperienceText = (TextView) findViewById(R.id.tv_ksjy);
        seatBeltText = (TextView) findViewById(R.id.tv_jq_aqd);
        steeringText = (TextView) findViewById(R.id.tv_jq_fxp);
        ignitionText = (TextView) findViewById(R.id.tv_jq_dhkg);
        disengageText = (TextView) findViewById(R.id.tv_jq_lhq);
        acceleratorText = (TextView) findViewById(R.id.tv_jq_jstb);
        parkingBrakeText = (TextView) findViewById(R.id.tv_jq_zczd);
        brakePedalText = (TextView) findViewById(R.id.tv_jq_zdtb);
        seatAdjustText = (TextView) findViewById(R.id.tv_jq_zytz);
        rearViewText = (TextView) findViewById(R.id.tv_jq_hsj);
        signalLightText = (TextView) findViewById(R.id.tv_jq_zsd);
        firstVideoLayout = (LinearLayout) findViewById(R.id.ly_dcrk);
        secondVideoLayout = (LinearLayout) findViewById(R.id.ly_pdqt);
        thirdVideoLayout = (LinearLayout) findViewById(R.id.ly_cftc);
        fourthVideoLayout = (LinearLayout) findViewById(R.id.ly_qxxs);
        fifthVideoLayout = (LinearLayout) findViewById(R.id.ly_zjzw);

        // Entries for the other exam subjects; their clicks open a store page or show a
        // placeholder toast.
        kmFourText = (TextView) findViewById(R.id.tv_km_4);
        kmOneText = (TextView) findViewById(R.id.tv_km_1);
        kmThreeText = (TextView) findViewById(R.id.tv_km_3);
    }

    /**
     * Registers this activity on all 22 clickable views. A view left out here never reaches
     * onClick, and a view added to initView also needs a matching case there.
     */
    @Override
    protected void initListener() {
        preExamText.setOnClickListener(this);
        standardText.setOnClickListener(this);
        examExperienceText.setOnClickListener(this);
        seatBeltText.setOnClickListener(this);
        steeringText.setOnClickListener(this);
        ignitionText.setOnClickListener(this);
        disengageText.setOnClickListener(this);
        acceleratorText.setOnClickListener(this);
        parkingBrakeText.setOnClickListener(this);
        brakePedalText.setOnClickListener(this);
        seatAdjustText.setOnClickListener(this);
        rearViewText.setOnClickListener(this);
        signalLightText.setOnClickListener(this);
        firstVideoLayout.setOnClickListener(this);
        secondVideoLayout.setOnClickListener(this);
        thirdVideoLayout.setOnClickListener(this);
        fourthVideoLayout.setOnClickListener(this);
        fifthVideoLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);

        kmOneText.setOnClickListener(this);
        kmThreeText.setOnClickListener(this);
        kmFourText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs last in onCreate, so titleView has already been assigned by initView.
        titleView.setText("驾考科目二");

    }

    /**
     * Two-step exit: the first press sets exitPending, shows a toast and schedules the flag to
     * clear after 2000 ms, and a second press before then calls finish. For example, presses at 0
     * s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            ToastHelper.getInstance(context).showToast("再按一次退出程序");
            // The Handler binds to the looper of the thread that creates it, here the main thread,
            // so the reset runs on the same thread as onBackPressed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Dispatches on the clicked view's id. Each case builds its own Intent, so extras are never
     * shared between entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_km_1:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("market://details?id=com.dalnotra.subjectone");
                intent.setData(uri);
                startActivity(Intent.createChooser(intent, "欢迎下载驾考科目一"));
                break;
            case R.id.tv_km_4:
                Intent intent4 = new Intent();
                intent4.setAction("android.intent.action.VIEW");
                Uri uri4 = Uri.parse("market://details?id=com.dalnotra.kmof");
                intent4.setData(uri4);
                startActivity(Intent.createChooser(intent4, "欢迎下载驾考科目四"));
                break;
            // Subject three has no target, so this entry only shows a coming-soon toast.
            case R.id.tv_km_3:
                ToastHelper.getInstance(this).showToast("开发中，尽请期待~");
                break;
            // LinkWebActivity reads the detail_url and detail_title extras and applies each only
            // when it is non-empty, so these keys must match the ones it reads.
            case R.id.tv_kqzb:
                Intent intent_kqzb = new Intent(context, LinkWebActivity.class);
                intent_kqzb.putExtra("detail_url", "file:///android_asset/html/ks_kqzb.html");
                intent_kqzb.putExtra("detail_title", "考前准备");
                navigate(intent_kqzb);
                break;

            case R.id.tv_hgbz:
                Intent intent_hgbz = new Intent(context, LinkWebActivity.class);
                intent_hgbz.putExtra("detail_url", "file:///android_asset/html/ks_hgbz.html");
                intent_hgbz.putExtra("detail_title", "合格标准");
                navigate(intent_hgbz);
                break;

            case R.id.tv_ksjy:
                Intent intent_ksjy = new Intent(context, LinkWebActivity.class);
                intent_ksjy.putExtra("detail_url", "file:///android_asset/html/ks_ksjy.html");
                intent_ksjy.putExtra("detail_title", "考试经验");
                navigate(intent_ksjy);
                break;

            // The control topics follow the same pattern, each pointing at its own jq_ asset page
            // and title.
            case R.id.tv_jq_aqd:
                Intent intent_aqd = new Intent(context, LinkWebActivity.class);
                intent_aqd.putExtra("detail_url", "file:///android_asset/html/jq_aqd.html");
                intent_aqd.putExtra("detail_title", "安全带");
                navigate(intent_aqd);
                break;
            case R.id.tv_jq_fxp:
                Intent intent_fxp = new Intent(context, LinkWebActivity.class);
                intent_fxp.putExtra("detail_url", "file:///android_asset/html/jq_fxp.html");
                intent_fxp.putExtra("detail_title", "方向盘");
                navigate(intent_fxp);
                break;

            case R.id.tv_jq_dhkg:
                Intent intent_dhkg = new Intent(context, LinkWebActivity.class);
                intent_dhkg.putExtra("detail_url", "file:///android_asset/html/jq_dhkg.html");
                intent_dhkg.putExtra("detail_title", "点火开关");
                navigate(intent_dhkg);
                break;

            case R.id.tv_jq_lhq:
                Intent intent_lhq = new Intent(context, LinkWebActivity.class);
                intent_lhq.putExtra("detail_url", "file:///android_asset/html/jq_lhq.html");
                intent_lhq.putExtra("detail_title", "离合器");
                navigate(intent_lhq);
                break;
            case R.id.tv_jq_jstb:
                Intent intent_jstb = new Intent(context, LinkWebActivity.class);
                intent_jstb.putExtra("detail_url", "file:///android_asset/html/jq_jstb.html");
                intent_jstb.putExtra("detail_title", "加速踏板");
                navigate(intent_jstb);
                break;
            case R.id.tv_jq_zczd:
                Intent intent_zczd = new Intent(context, LinkWebActivity.class);
                intent_zczd.putExtra("detail_url", "file:///android_asset/html/jq_zczd.html");
                intent_zczd.putExtra("detail_title", "驻车制动");
                navigate(intent_zczd);
                break;
            case R.id.tv_jq_zdtb:
                Intent intent_zdtb = new Intent(context, LinkWebActivity.class);
                intent_zdtb.putExtra("detail_url", "file:///android_asset/html/jq_zdtb.html");
                intent_zdtb.putExtra("detail_title", "制动踏板");
                navigate(intent_zdtb);
                break;
            case R.id.tv_jq_zytz:
                Intent intent_zytz = new Intent(context, LinkWebActivity.class);
                intent_zytz.putExtra("detail_url", "file:///android_asset/html/jq_zytz.html");
                intent_zytz.putExtra("detail_title", "座椅调整");
                navigate(intent_zytz);
                break;
            case R.id.tv_jq_hsj:
                Intent intent_hsj = new Intent(context, LinkWebActivity.class);
                intent_hsj.putExtra("detail_url", "file:///android_asset/html/jq_hsj.html");
                intent_hsj.putExtra("detail_title", "后视镜");
                navigate(intent_hsj);
                break;
            case R.id.tv_jq_zsd:
                Intent intent_zsd = new Intent(context, LinkWebActivity.class);
                intent_zsd.putExtra("detail_url", "file:///android_asset/html/jq_zsd.html");
                intent_zsd.putExtra("detail_title", "指示灯");
                navigate(intent_zsd);
                break;
            // Video entries pass only a video_code extra and no title.
            case R.id.ly_dcrk:
                Intent intent_dcrk = new Intent(context, VideoPlayActivity.class);
                intent_dcrk.putExtra("video_code", "dcrk");
                navigate(intent_dcrk);
                break;
            case R.id.ly_pdqt:
                Intent intent_pdqt = new Intent(context, VideoPlayActivity.class);
                intent_pdqt.putExtra("video_code", "pdqt");
                navigate(intent_pdqt);
                break;
            case R.id.ly_cftc:
                Intent intent_cftc = new Intent(context, VideoPlayActivity.class);
                intent_cftc.putExtra("video_code", "cftc");
                navigate(intent_cftc);
                break;
            case R.id.ly_qxxs:
                Intent intent_qxxs = new Intent(context, VideoPlayActivity.class);
                intent_qxxs.putExtra("video_code", "qxxs");
                navigate(intent_qxxs);
                break;
            case R.id.ly_zjzw:
                Intent intent_zjzw = new Intent(context, VideoPlayActivity.class);
                intent_zjzw.putExtra("video_code", "zjzw");
                navigate(intent_zjzw);
                break;
            // The repurposed right-hand icon opens the settings screen.
            case R.id.iv_right_2:
                navigate(new Intent(context, SettingsActivity.class));
                break;
            // Ids that have no case fall through and do nothing.
            default:
                break;
        }
    }

    /**
     * The setup order matters: the layout must be inflated before initView finds the views, the
     * listeners need those views, and initData needs titleView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 初始化view
        initView();
        // 设置监听
        initListener();
        //初始化数据
        initData();
    }
}
