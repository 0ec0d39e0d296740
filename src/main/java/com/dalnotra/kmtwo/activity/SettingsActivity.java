/*
 * Settings screen with four rows: a version check against a remotely fetched version_code, a store
 * rating link, a contact number copied to the clipboard, and a red packet offer. initListener also
 * looks up titleView, so initData, which writes the title, must run after it, as onCreate does.
 * GlobalState.aliPayHidden decides whether the red packet row is shown at all.
 */
package com.dalnotra.kmtwo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.util.AppInfoHelper;
import com.dalnotra.kmtwo.util.ChannelUtils;
import com.dalnotra.kmtwo.util.ParseUtils;
import com.dalnotra.kmtwo.base.BaseActivity;
import com.dalnotra.kmtwo.config.GlobalState;
import com.dalnotra.kmtwo.widget.PromptDialog;
import com.dalnotra.kmtwo.widget.ToastHelper;
import com.iflytek.sunflower.FlowerCollector;

/**
 * <p>
 * Title: 设置
 * </p>
 */
public class SettingsActivity extends BaseActivity {

    private LinearLayout versionLayout, goodCommentLayout, qqLayout, aliLayout;
    private TextView versionText;
    private PromptDialog promptDialog;

    /**
     * If the Alipay app is installed, copies the red packet code and shows a one-button dialog
     * whose button opens the app and dismisses the dialog. Otherwise it sends a VIEW intent for a
     * web page instead.
     */
    private void showAlipayRedPacket() {
        if (ChannelUtils.isAlipayInstalled(context)) {
            ChannelUtils.copyRedPacketCode(context);
            // The field is assigned before the listener can run, which lets the listener dismiss
            // this same dialog instance.
            promptDialog = new PromptDialog(context, new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelUtils.openAlipay(context);
                            promptDialog.dismiss();
                        }
                    }}, new String[]{"打开支付宝领取"},
                    "红包码(RED_PACKET_CODE)已复制", "打开支付宝在顶部搜索栏中\n长按粘贴红包码领取红包", false);
            // One button, matching the single listener and label passed to the constructor.
            promptDialog.setButtonCount(1);
            promptDialog.show();
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://m.alipay.com/REFERRAL_ID");
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * Copies a fixed number as plain text. If the clipboard service is unavailable, nothing is
     * copied and no toast appears.
     */
    private void copyQqNumber() {
        ClipboardManager cm = (ClipboardManager)
                context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        if (cm != null) {
            ClipData clipData = ClipData.newPlainText("qq", "10000000");
            cm.setPrimaryClip(clipData);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        versionLayout = (LinearLayout) findViewById(R.id.ly_version);
        versionText = (TextView) findViewById(R.id.tv_version);
        goodCommentLayout = (LinearLayout) findViewById(R.id.ly_good_comment);
        qqLayout = (LinearLayout) findViewById(R.id.ly_qq);
        aliLayout = (LinearLayout) findViewById(R.id.ly_ali);
    }

    @Override
    protected void initListener() {
        leftIcon.setOnClickListener(this);
        // titleView is found here rather than in initView, so initData depends on this method
        // having run first.
        titleView = (TextView) findViewById(R.id.tv_title);
        versionLayout.setOnClickListener(this);
        goodCommentLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("设置");
        // 版本号
        versionText.setText(AppInfoHelper.getVersionName(context));
        // A value of 1 or more hides the red packet row; 0 or a negative value shows it.
        if(GlobalState.aliPayHidden >= 1) {
            aliLayout.setVisibility(View.GONE);
        } else {
            aliLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 版本更新
            case R.id.ly_version:
                // Reads version_code from the online parameters, and an empty value counts as no
                // update. Otherwise the value is parsed and compared with the installed code. With
                // installed code 5, a remote 7 opens the store chooser, while a remote 5 or 3
                // shows the up-to-date toast.
                String versionCode = FlowerCollector.getOnlineParams(context, "version_code");
                if (!TextUtils.isEmpty(versionCode)) {
                    int ver = ParseUtils.toInt(versionCode);
                    if (AppInfoHelper.getVersionCode(context) < ver) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(Intent.createChooser(intent, "有新版本需要更新~"));
                    } else {
                        ToastHelper.getInstance(context).showToast("已是最新版本~");
                    }
                } else {
                    ToastHelper.getInstance(context).showToast("已是最新版本~");
                }
                break;
            case R.id.ly_good_comment:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uses this app's own package name, so the rating page is always for the running
                // app.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(Intent.createChooser(intent, "亲，给个好评哦~"));
                break;
            case R.id.ly_qq:
                copyQqNumber();
                break;
            case R.id.ly_ali:
                showAlipayRedPacket();
                break;
            case R.id.iv_left_1:
                // The back icon reuses onBackPressed, which here only calls the superclass
                // version.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        initListener();
        initData();
    }
}
