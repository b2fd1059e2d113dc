package com.telrinor.TenCentUnityBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Robolectric starts the activity as Android would, and this class plays
 * Unity's part. The log, printed to stdout, shows what Unity receives (tag "Unity").
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        TenCentUnityBridge activity = Robolectric.buildActivity(TenCentUnityBridge.class).setup().get();
        activity.init("GameManager");
        activity.wgLoginQQ();
        activity.wgLoginWeChat();
        activity.wgLogout();
        activity.wgLogin();
    }
}
