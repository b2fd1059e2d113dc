/*
 * Drives the bridge activity under Robolectric, with the test acting both as Unity, which calls
 * init and the wg methods, and as the SDK, which calls WGPlatform.observer's callbacks and reads
 * WGPlatform's static fields and login record. Each test begins with start and ends with stop,
 * because the login record and observer are static and would otherwise carry from one test into
 * the next. What Unity receives is checked through the "Unity" log tag. Broadcasts, toasts and
 * dialogs are checked through Robolectric shadows.
 */
package com.telrinor.TenCentUnityBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.consts.EPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The jobs of ../shared/JOBS.md, with this test acting as Unity and as the SDK. */
@RunWith(RobolectricTestRunner.class)
public class TenCentUnityBridgeTest {
    private ActivityController<TenCentUnityBridge> controller;
    private TenCentUnityBridge activity;

    /**
     * setup runs the activity through its launch lifecycle before init names the receiving game
     * object. A wakeup intent passed here arrives with the launch itself, so any dialog it raises
     * is already showing when start returns.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(TenCentUnityBridge.class, intent).setup();
        activity = controller.get();
        activity.init("GameManager");
    }

    @After
    public void stop() {
        // The activity is destroyed before WGLogout, which clears the static record so the next
        // test starts with nothing logged in.
        controller.destroy();
        WGPlatform.WGLogout();
    }

    /**
     * Each call copies the current record into a new LoginRet; with no account, flag comes back as
     * NO_ACCOUNT (-1).
     */
    private static LoginRet record() {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        return ret;
    }

    /**
     * Requires the whole log message to match exactly, not as a substring.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * The flag is the third argument, so unityHeard("0") matches "UnitySendMessage(GameManager,
     * OnLoginNotify, 0)".
     */
    private static boolean unityHeard(String flag) {
        return logged("Unity", "UnitySendMessage(GameManager, OnLoginNotify, " + flag + ")");
    }

    /**
     * Builds the extras that WGPlatform.handleCallback reads; the platform is always QQ (2), and
     * only the flag and open id vary.
     */
    private static Intent wakeup(int flag, String openId) {
        return new Intent().putExtra("wakeup_flag", flag)
                .putExtra("wakeup_platform", EPlatform.ePlatform_QQ.val()).putExtra("wakeup_open_id", openId);
    }

    @Test
    public void startReadsTheMetaDataAndRegistersTheObserver() {
        start(null);
        MsdkBaseInfo info = WGPlatform.baseInfo;
        assertEquals("100000001", info.qqAppId);
        assertEquals("qq-app-key", info.qqAppKey);
        assertEquals("1.0.0", info.appVersionName);
        assertEquals(1, info.appVersionCode);
        assertEquals(0xFFFFFF, WGPlatform.permission);
        assertTrue(WGPlatform.observer instanceof MsdkCallback);
        assertSame(activity, MsdkCallback.mainActivity);

        WGPlatformObserver observer = WGPlatform.observer;
        // A second activity built while the first is alive is expected to finish itself and leave
        // the first one's observer and base info untouched.
        ActivityController<TenCentUnityBridge> second = Robolectric.buildActivity(TenCentUnityBridge.class).setup();
        assertTrue(second.get().isFinishing());
        assertSame(observer, WGPlatform.observer);
        assertSame(info, WGPlatform.baseInfo);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginQQReachesUnityAndKeepsTheRecord() {
        start(null);
        activity.wgLoginQQ();
        assertTrue(unityHeard("0"));
        assertEquals(0, record().flag);
        assertEquals(EPlatform.ePlatform_QQ.val(), record().platform);
        assertEquals(EPlatform.ePlatform_QQ.val(), TenCentUnityBridge.platform);
    }

    @Test
    public void loginWeChatUsesTheAppWhenInstalledAndTheQrCodeOtherwise() {
        start(null);
        activity.wgLoginWeChat();
        // No WeChat package is installed yet, so getPackageInfo throws NameNotFoundException,
        // WGIsPlatformInstalled returns false, and the QR code path is expected.
        assertTrue(logged("TenCentUnityBridge", "WGPlatform.WGQrCodeLogin"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity.wgLoginWeChat();
        assertTrue(logged("TenCentUnityBridge", "WGPlatform.WGLogin"));
        assertTrue(unityHeard("0"));
        assertEquals(EPlatform.ePlatform_Weixin.val(), record().platform);
    }

    @Test
    public void failedLoginsLogOutAndReachUnity() {
        start(null);
        activity.wgLogin();
        // With nothing logged in, the record answer carries NO_ACCOUNT, and Unity must still
        // receive that flag.
        assertTrue(unityHeard(Integer.toString(WGPlatform.NO_ACCOUNT)));

        activity.wgLoginQQ();
        LoginRet failed = new LoginRet();
        failed.flag = 2002;
        // The test plays the SDK reporting failure 2002 after a good QQ login; the bridge is
        // expected both to forward 2002 and to drop the record.
        WGPlatform.observer.OnLoginNotify(failed);
        assertTrue(unityHeard("2002"));
        assertEquals(WGPlatform.NO_ACCOUNT, record().flag);
    }

    @Test
    public void logoutDropsTheRecordSoTheNextCheckComplains() {
        start(null);
        activity.wgLoginQQ();
        activity.wgLogout();
        assertEquals(WGPlatform.NO_ACCOUNT, record().flag);
        activity.letUserLogin();
        assertEquals("UserLogin error!!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idling the main looper runs any work the click posted before the caller's asserts.
     */
    private void choose(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void differentAccountDialogKeepsOrSwitchesTheAccount() {
        start(wakeup(3003, "launched"));
        // Positive is expected to keep the local account; with none yet, that ends in WGLogout.
        choose(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("MSDK", "WGLogout"));

        controller.newIntent(wakeup(3003, "launched"));
        // Neutral takes the launched account: WGSwitchUser(true) copies the last wakeup's open id
        // "launched" into the record.
        choose(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("launched", record().open_id);

        controller.newIntent(wakeup(3003, "another"));
        // With a local account now present, positive keeps it even though the wakeup names
        // "another".
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals("launched", record().open_id);
    }

    @Test
    public void newIntentWakeupsCheckOrDropTheRecord() {
        start(null);
        activity.wgLoginQQ();
        // Reset so that the check below proves wakeup flag 0 restores the platform from the record
        // (QQ, 2) with no toast.
        TenCentUnityBridge.platform = EPlatform.ePlatform_None.val();
        controller.newIntent(wakeup(0, "local"));
        assertEquals(0, record().flag);
        assertEquals(EPlatform.ePlatform_QQ.val(), TenCentUnityBridge.platform);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Flag 3001 is expected to drop the local record.
        controller.newIntent(wakeup(3001, "local"));
        assertEquals(WGPlatform.NO_ACCOUNT, record().flag);
    }

    @Test
    public void resultsReachALocalReceiver() {
        start(null);
        List<String> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(MsdkCallback.LOCAL_ACTION));

        WGPlatformObserver sdk = WGPlatform.observer;
        ShareRet share = new ShareRet();
        share.desc = "shared";
        // Captured before the same ShareRet is changed to flag 1, so the first expected string
        // shows the success state and the second shows the later state.
        String shared = share.toString();
        sdk.OnShareNotify(share);
        share.flag = 1;
        share.desc = "cancelled";
        sdk.OnShareNotify(share);
        sdk.OnFeedbackNotify(0, "ok");
        CardRet card = new CardRet();
        sdk.OnAddWXCardNotify(card);
        card.flag = 1;
        sdk.OnAddWXCardNotify(card);
        LocationRet location = new LocationRet();
        location.platform = 2;
        location.longitude = 113.5;
        location.latitude = 22.25;
        sdk.OnLocationGotNotify(location);
        // LocalBroadcastManager delivers on the main looper, so nothing reaches the receiver until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Results arrive in call order; the two card messages differ only because the same
        // CardRet's flag goes from 0 to 1.
        assertEquals(Arrays.asList("Share success\n" + shared, "Share faild: \n" + share, "flag: 0; desc: ok;",
                "插卡请求成功", "插卡失败，系统其他错误", "flag: 0\nplatform: 2\nlongitude: 113.5\nlatitude: 22.25"), results);
    }

    @Test
    public void crashMessageHasTheDateAndA24HourTime() {
        start(null);
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 14:00 to 14:59, which a 12-hour clock would print as 02.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // Picks an offset that makes the local hour 14. If the UTC hour is 6, (14 - 6 + 24) % 24 =
        // 8 gives GMT+08:00; if it is 20, the result is GMT+18:00. The pattern also accepts 15 in
        // case the hour rolls over before the message is formatted.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (14 - utcHour + 24) % 24)));
        try {
            String message = WGPlatform.observer.OnCrashExtMessageNotify();
            assertTrue(message, message.matches(
                    "new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d 1[45]:\\d\\d:\\d\\d"));
        } finally {
            // Restores the default zone so later tests see the real one.
            TimeZone.setDefault(zone);
        }
    }
}
