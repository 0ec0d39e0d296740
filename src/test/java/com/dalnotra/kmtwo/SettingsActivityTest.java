/*
 * Opens the settings screen under Robolectric and checks the version row and its update check
 * against the online version_code. It also checks the rate and QQ rows and the Alipay red packet
 * row, with Alipay both missing and installed. The last case is the online switch that hides that
 * row.
 */
package com.dalnotra.kmtwo;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.kmtwo.activity.SettingsActivity;
import com.dalnotra.kmtwo.config.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.install();
        // GlobalState is static, so the 1 set by the hiding case would otherwise carry into later
        // cases.
        GlobalState.aliPayHidden = 0;
    }

    /**
     * Builds a fresh screen taken through to resumed, after any package or switch setup the case
     * has done.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static Intent click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the text of the first item in the primary clip, which the last copy step put there.
     */
    private String clip() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheVersionAndOffersTheUpdateOnlyWhenTheOnlineOneIsHigher() {
        SettingsActivity activity = open();
        assertEquals("1.2.0", ((TextView) activity.findViewById(R.id.tv_version)).getText());
        // With no version_code stored, the screen treats the build as up to date: it starts
        // nothing and shows a toast.
        assertNull("no online version_code counts as up to date", click(activity, R.id.ly_version));
        assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast());
        // Host.params writes the value the screen reads when the row is clicked, so it takes
        // effect without reopening. The screen treats 12 as not newer than the installed build and
        // 13 as newer.
        Host.params("version_code", "12");
        assertNull(click(activity, R.id.ly_version));
        Host.params("version_code", "13");
        Intent chooser = click(activity, R.id.ly_version);
        assertEquals("market://details?id=com.dalnotra.kmtwo",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void rateUsAndCopyTheQqNumber() {
        SettingsActivity activity = open();
        Intent chooser = click(activity, R.id.ly_good_comment);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("market://details?id=com.dalnotra.kmtwo",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        click(activity, R.id.ly_qq);
        // The QQ row copies the number to the clipboard and shows a copied toast.
        assertEquals("10000000", clip());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayRedPacketOpensTheLinkWithoutAlipay() {
        // No Alipay package is installed here, so the row views a web link instead of showing the
        // dialog.
        Intent intent = click(open(), R.id.ly_ali);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://m.alipay.com/REFERRAL_ID", intent.getDataString());
    }

    @Test
    public void alipayRedPacketCopiesTheCodeAndOpensAlipayFromTheDialog() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = ALIPAY;
        // The package entry makes the installed check pass. The MAIN/LAUNCHER resolve entry lets
        // getLaunchIntentForPackage find a screen to start.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = ALIPAY;
        launcher.activityInfo.name = ALIPAY + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ALIPAY), launcher);

        // With Alipay present the click starts nothing itself: it copies the code and shows the
        // prompt dialog.
        assertNull(click(open(), R.id.ly_ali));
        assertEquals("RED_PACKET_CODE", clip());
        View buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ly_dialog_buttons);
        // The first button in the dialog's row is the one that opens Alipay.
        TextView open = (TextView) ((LinearLayout) buttons).getChildAt(0);
        assertEquals("打开支付宝领取", open.getText());
        open.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The Alipay launch is read from the application's record of started activities, not from
        // the settings screen's record.
        assertEquals(ALIPAY, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theOnlineSwitchHidesTheAlipayEntry() {
        GlobalState.aliPayHidden = 1;
        // With the switch at 1 the row is GONE, so it also takes no space in the layout.
        assertEquals(View.GONE, open().findViewById(R.id.ly_ali).getVisibility());
    }
}
