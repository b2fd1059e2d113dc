// Stand-in for MSDK's Logger (the Tencent sign-in SDK can't be had here): logs to android.util.Log.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    public static void d(Object message) {
        Log.d("MSDK", String.valueOf(message));
    }
}
