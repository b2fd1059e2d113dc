// Stand-in for Unity's UnityPlayerActivity: the Unity engine can't be had here, so this is a
// plain Activity that the plug-in's activity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
