/*
 * Hosts the Unity game and connects it to MSDK login. onCreate reads app ids and keys from
 * manifest meta-data, initializes WGPlatform, hands it the launching intent and registers an
 * MsdkCallback. That callback then calls this activity's login, logout and dialog helpers. Unity
 * must call init with a GameObject name so sendMessageToUnity has a target, and it starts login
 * through the wg* methods.
 */
package com.telrinor.TenCentUnityBridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class TenCentUnityBridge extends UnityPlayerActivity {
    private static String TAG = "TenCentUnityBridge";
    /**
     * Static so MsdkCallback can set it; it starts as ePlatform_None and is overwritten by login
     * and wakeup notifications.
     */
    protected static int platform = EPlatform.ePlatform_None.val();
    /**
     * Name of the Unity GameObject that receives UnitySendMessage calls; it stays null until init
     * runs.
     */
    private String gameObjectForCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A duplicate game activity is finished at once and skips all MSDK setup.
        if (WGPlatform.IsDifferentActivity(this)) {
            Log.w(TAG, "Warning! Reduplicate game activity was detected.Activity will finish immediately.");
            finish();
        } else {
            // If the package lookup fails, msdkInfo stays null. If the meta-data bundle is
            // missing, the NullPointerException comes after the object is created, so an empty
            // MsdkBaseInfo reaches Initialized.
            MsdkBaseInfo msdkInfo = null;
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;

                msdkInfo = new MsdkBaseInfo();
                msdkInfo.qqAppId = GetMetaDataString(bundle, "QQAPPID");
                msdkInfo.qqAppKey = GetMetaDataString(bundle, "QQAPPKEY");
                msdkInfo.wxAppId = GetMetaDataString(bundle, "WXAPPID");
                msdkInfo.msdkKey = GetMetaDataString(bundle, "MSDKKEY");
                msdkInfo.offerId = GetMetaDataString(bundle, "OFFERID");
                msdkInfo.appVersionName = GetMetaDataString(bundle, "APPVERSIONNAME");
                // getInt returns 0 when the key is missing or does not hold an integer.
                msdkInfo.appVersionCode = bundle.getInt("APPVERSIONCODE");

                // Both keys are printed as *** so their values stay out of the log.
                Log.d(TAG, "MsdkBaseInfo: qqAppId: " + msdkInfo.qqAppId + ", qqAppKey: ***" +
                        ", wxAppId: " + msdkInfo.wxAppId + ", msdkKey: ***" +
                        ", offerId: " + msdkInfo.offerId + ", appVersionName: " + msdkInfo.appVersionName +
                        ", appVersionCode: " + msdkInfo.appVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
            }

            WGPlatform.Initialized(this, msdkInfo);
            WGPlatform.WGSetPermission(16777215);

            WGPlatform.handleCallback(getIntent());
            WGPlatform.WGSetObserver(new MsdkCallback(this));
        }
    }

    /**
     * Meta-data that looks numeric is stored as a number, so getString returns null. The fallback
     * then converts the raw value, e.g. 1234 becomes "1234". A missing key gives the text "null",
     * not a null reference.
     */
    private String GetMetaDataString(Bundle bundle, String key) {
        String result = bundle.getString(key);
        if (result == null)
            result = String.valueOf(bundle.get(key));
        return result;
    }

    /**
     * Must be called from Unity before login results arrive, because sendMessageToUnity targets
     * this name.
     */
    public void init(String gameObjectForCallback) {
        Log.d(TAG, "init(gameObjectForCallback: " + gameObjectForCallback + ")");
        this.gameObjectForCallback = gameObjectForCallback;
    }

    public void wgLogin() {
        WGPlatform.WGLogin(EPlatform.ePlatform_None);
    }

    public void wgLoginWeChat() {
        // If the WeChat app is not installed, login falls back to a QR code on the same platform.
        if (WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
            Log.d(TAG, "WGPlatform.WGLogin");
            WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
        } else {
            Log.d(TAG, "WGPlatform.WGQrCodeLogin");
            WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
        }
    }

    public void wgLoginQQ() {
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    }

    public void wgLogout() {
        // Uses the same logout that MsdkCallback calls after failed login or wakeup results.
        letUserLogout();
    }

    public void sendMessageToUnity(String methodName, String message) {
        // Calls the method named methodName on the GameObject set by init; MsdkCallback uses this
        // for "OnLoginNotify".
        UnityPlayer.UnitySendMessage(gameObjectForCallback, methodName, message);
    }

    /**
     * Each lifecycle override calls super first and then forwards the same event to WGPlatform.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WGPlatform.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WGPlatform.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WGPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WGPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WGPlatform.onDestory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity go through the same handleCallback as the
        // launching intent in onCreate.
        WGPlatform.handleCallback(intent);
    }

    /**
     * Shown for wakeup flag 3003. The positive button keeps the local account with
     * WGSwitchUser(false), and the neutral button takes the launched account with
     * WGSwitchUser(true). If either call returns false, the user is logged out.
     */
    public void showDiffLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(TenCentUnityBridge.this, "选择使用本地账号", Toast.LENGTH_LONG).show();
                if (!WGPlatform.WGSwitchUser(false)) {
                    letUserLogout();
                }
            }
        });
        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(TenCentUnityBridge.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();
                if (!WGPlatform.WGSwitchUser(true)) {
                    letUserLogout();
                }
            }
        });
        builder.show();
    }

    public void letUserLogin() {
        // Checks the login record MSDK has stored, not the notification's data; a nonzero flag
        // there shows a toast and logs out.
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);

        Log.d(TAG, "flag: " + ret.flag);
        Log.d(TAG, "platform: " + ret.platform);

        if (ret.flag != 0) { // 登陆失败，flag与错误码映射
            Toast.makeText(TenCentUnityBridge.this, "UserLogin error!!!", Toast.LENGTH_LONG).show();
            Log.d(TAG, "UserLogin error!!!");
            letUserLogout();
        }
    }

    public void letUserLogout() {
        WGPlatform.WGLogout();
    }

    /**
     * Only logs and then calls stopWaiting, which also only logs; MsdkCallback calls stopWaiting
     * on every login result.
     */
    public void startWaiting() {
        Log.d(TAG, "startWaiting");
        stopWaiting();
    }

    public void stopWaiting() {
        Log.d(TAG, "stopWaiting");
    }
}
