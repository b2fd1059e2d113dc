// Stand-in for MSDK's WGPlatform: the Tencent sign-in SDK can't be had here, so this plain
// stand-in, with no network, keeps the login record on this device and answers the observer.
// A wakeup intent carries the extras "wakeup_flag", "wakeup_platform" and "wakeup_open_id".
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

import java.util.UUID;

public class WGPlatform {
    /** Flag of a login answer or record when no account is logged in. */
    public static final int NO_ACCOUNT = -1;

    // Kept where code acting as the SDK (tests, the example) can reach them.
    public static MsdkBaseInfo baseInfo;
    public static int permission;
    public static WGPlatformObserver observer;

    private static Activity activity;
    private static LoginRet record;
    private static WakeupRet lastWakeup;
    private static WakeupRet heldWakeup;

    public static void Initialized(Activity a, MsdkBaseInfo info) {
        activity = a;
        baseInfo = info;
    }

    public static void WGSetPermission(int p) {
        permission = p;
    }

    public static boolean IsDifferentActivity(Activity a) {
        return activity != null && activity != a;
    }

    public static void WGSetObserver(WGPlatformObserver o) {
        observer = o;
        if (heldWakeup != null) {
            WakeupRet ret = heldWakeup;
            heldWakeup = null;
            observer.OnWakeupNotify(ret);
        }
    }

    public static void handleCallback(Intent intent) {
        if (intent == null || !intent.hasExtra("wakeup_flag"))
            return;
        WakeupRet ret = new WakeupRet();
        ret.flag = intent.getIntExtra("wakeup_flag", 0);
        ret.platform = intent.getIntExtra("wakeup_platform", EPlatform.ePlatform_None.val());
        ret.open_id = intent.getStringExtra("wakeup_open_id");
        ret.desc = "wakeup";
        lastWakeup = ret;
        if (observer != null)
            observer.OnWakeupNotify(ret);
        else
            heldWakeup = ret;
    }

    public static void WGLogin(EPlatform p) {
        if (p != EPlatform.ePlatform_None)
            record = account(p.val(), UUID.randomUUID().toString());
        LoginRet ret = new LoginRet();
        WGGetLoginRecord(ret);
        observer.OnLoginNotify(ret);
    }

    public static void WGQrCodeLogin(EPlatform p) {
        WGLogin(p);
    }

    public static boolean WGIsPlatformInstalled(EPlatform p) {
        String app = p == EPlatform.ePlatform_Weixin ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void WGLogout() {
        Logger.d("WGLogout");
        record = null;
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            ret.flag = NO_ACCOUNT;
            ret.desc = "no account is logged in";
            return;
        }
        ret.flag = record.flag;
        ret.desc = record.desc;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token = record.token;
    }

    /** true takes the account of the last wakeup, false keeps the local one; false when there is none. */
    public static boolean WGSwitchUser(boolean toLaunched) {
        if (!toLaunched)
            return record != null;
        if (lastWakeup == null || lastWakeup.open_id == null)
            return false;
        record = account(lastWakeup.platform, lastWakeup.open_id);
        return true;
    }

    /** A logged-in account with its access (type 3) and pay (type 5) tokens, valid for a day. */
    private static LoginRet account(int platform, String openId) {
        LoginRet ret = new LoginRet();
        ret.desc = "ok";
        ret.platform = platform;
        ret.open_id = openId;
        ret.pf = "stub_" + platform;
        ret.pf_key = UUID.randomUUID().toString();
        long expiration = System.currentTimeMillis() / 1000 + 24 * 3600;
        ret.token.add(new TokenRet(3, UUID.randomUUID().toString(), expiration));
        ret.token.add(new TokenRet(5, UUID.randomUUID().toString(), expiration));
        return ret;
    }

    public static void onResume() {
        Logger.d("onResume");
    }

    public static void onRestart() {
        Logger.d("onRestart");
    }

    public static void onPause() {
        Logger.d("onPause");
    }

    public static void onStop() {
        Logger.d("onStop");
    }

    public static void onDestory(Activity a) {
        Logger.d("onDestory");
        if (activity == a) {
            activity = null;
            observer = null;
        }
    }
}
