package com.alibaba.wireless.microsupply.flutter;

import android.app.Activity;

/**
 * The screen Flutter pages open in; the page is the intent's URL (its flutter_path). No Flutter
 * engine runs in this build, so the page itself draws nothing.
 */
public class CustomALiFlutterActivity extends Activity {
}
