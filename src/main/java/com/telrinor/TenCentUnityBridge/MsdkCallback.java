/*
 * Receives MSDK notifications and passes them on in one of two ways: to the Unity bridge activity,
 * or as local broadcasts. The constructor must run first, because it fills the static activity
 * reference and the LocalBroadcastManager that the handlers share. Login and wakeup results drive
 * the activity's login, logout and dialog helpers, and the login flag also goes to Unity. Share,
 * relation, location, feedback and card results are turned into text and broadcast under
 * LOCAL_ACTION with the extra "Result".
 */
package com.telrinor.TenCentUnityBridge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {
    /**
     * Receivers must register for this same action to get the "Result" extra that sendResult
     * attaches.
     */
    public final static String LOCAL_ACTION = "com.example.wegame";

    private static LocalBroadcastManager lbm;
    public static TenCentUnityBridge mainActivity;

    /**
     * The activity must be a TenCentUnityBridge, or the cast throws ClassCastException.
     */
    MsdkCallback(Activity activity) {
        mainActivity = (TenCentUnityBridge) activity;
        lbm = LocalBroadcastManager.getInstance(mainActivity.getApplicationContext());
    }

    public static void sendResult(String result) {
        // Until the constructor has run, lbm is null and the result is dropped without a
        // broadcast.
        if (null != lbm) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", result);
            Logger.d("send: " + result);
            lbm.sendBroadcast(intent);
        }
    }

    @Override
    public void OnLoginNotify(LoginRet ret) {
        Logger.d("OnLoginNotify - ret: " + ret.toString());
        Logger.d("ret.flag: " + ret.flag);
        // Flag 0 is the only success branch; every other flag reaches default, which stops waiting
        // and logs the user out.
        switch (ret.flag) {
            case 0: {
                mainActivity.stopWaiting();
                String accessToken = "";
                long accessTokenExpire = 0;
                String payToken = "";
                long payTokenExpire = 0;
                String pf = ret.pf;
                String pf_key = ret.pf_key;
                String openId = ret.open_id;
                mainActivity.platform = ret.platform;

                // Type 3 fills the access-token pair and type 5 the pay-token pair; other types
                // are skipped, and a repeated type keeps the later entry.
                for (TokenRet tr : ret.token) {
                    switch (tr.type) {
                        case 3:
                            accessToken = tr.value;
                            accessTokenExpire = tr.expiration;
                            break;

                        case 5:
                            payToken = tr.value;
                            payTokenExpire = tr.expiration;
                            break;
                    }
                }
                // letUserLogin re-reads the stored login record and logs out if that record's flag
                // is nonzero.
                mainActivity.letUserLogin();
                break;
            }
            case -2:
            case 1002:
            case 1003:
            case 2000:
            case 2001:
            case 2002:
            // There is no break here, so these codes log their description and then fall into
            // default, getting the same logout as unlisted flags.
            case 2004: {
                Logger.d(ret.desc);
            }
            default:
                mainActivity.stopWaiting();
                mainActivity.letUserLogout();
                break;
        }
        // Runs after the switch for every flag, so Unity receives the raw flag as a decimal
        // string, e.g. "0" on success or "2002" on that error.
        mainActivity.sendMessageToUnity("OnLoginNotify", Integer.toString(ret.flag));
    }

    @Override
    public void OnShareNotify(ShareRet ret) {
        Logger.d("OnShareNotify called");
        String result = "";
        // Only flag 0 counts as success; the broadcast text is the outcome label, a newline, then
        // ret.toString().
        switch (ret.flag) {
            case 0: {
                result = "Share success" + "\n" + ret.toString();
                break;
            }
            default: {
                Logger.d(ret.desc);
                result = "Share faild" + ": \n" + ret.toString();
                break;
            }
        }
        sendResult(result);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Logger.d("called");
        Logger.d(ret.toString() + ":flag:" + ret.flag);
        Logger.d(ret.toString() + "desc:" + ret.desc);
        Logger.d(ret.toString() + "platform:" + ret.platform);
        // Platform is recorded before the flag is checked, so it changes even when the wakeup ends
        // in logout.
        mainActivity.platform = ret.platform;
        // Flags 0 and 3004 log in, 3003 opens the account choice dialog, 3002 changes nothing, and
        // 3001 or any unlisted flag logs out.
        if (0 == ret.flag || 3004 == ret.flag) {
            Logger.d("login success flag:" + ret.flag);
            mainActivity.letUserLogin();
        } else if (3002 == ret.flag) {
            // nothing to do for this flag
        } else if (3003 == ret.flag) {
            // 这里有需要，游戏需要做异帐号处理
            Logger.d("diff account");
            mainActivity.showDiffLogin();
        } else if (3001 == ret.flag) {
            Logger.d("need login");
            mainActivity.letUserLogout();
        } else {
            Logger.d("logout");
            mainActivity.letUserLogout();
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {
        String ret = relationRet.toString();
        Logger.d("OnRelationNotify" + ret);
        sendResult(ret);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        // 取得当前的时间
        final Date currDate = new Date();
        // Uses the default time zone and locale, with a 24-hour clock.
        final SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = sdFormat.format(currDate);

        return "new Upload extra crashing message for bugly on " + curTime;
    }

    @Override
    public void OnLocationGotNotify(LocationRet locationRet) {
        String ret;
        Logger.d(locationRet.toString());
        ret = "flag: " + locationRet.flag + "\n" +
                "platform: " + locationRet.platform + "\n" +
                "longitude: " + locationRet.longitude + "\n" +
                "latitude: " + locationRet.latitude;
        sendResult(ret);
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        // For example, flag 1 with desc "x" becomes "flag: 1; desc: x;".
        String result = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
        Logger.d(result);
        sendResult(result);
    }

    @Override
    public void OnAddWXCardNotify(CardRet cardRet) {
        String notify = "";
        Logger.d(cardRet.toString());
        // Both branches broadcast a fixed Chinese message (request succeeded / failed with another
        // system error), never the card details.
        if (cardRet.flag == 0) {
            notify = "插卡请求成功";
            sendResult(notify);
            Logger.d(cardRet.toString());
        } else {
            notify = "插卡失败，系统其他错误";
            sendResult(notify);
            Logger.d(cardRet.toString());
        }
    }

    @Override
    public void OnLocationNotify(RelationRet relationRet) {
        Logger.d(relationRet);
        String result = relationRet.toString();
        sendResult(result);
    }
}
