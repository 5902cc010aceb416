// Stand-in for the game engine's activity, which is not ours: a plain Activity, so that
// MainActivity runs with Activity's own lifecycle and key handling.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
