// Stand-in for the legacy IM SDK's picture and video viewer screen
// (com.alibaba.mobileim.kit.imageviewer); the viewer is not part of this app.
package com.alibaba.mobileim.kit.imageviewer;

import android.app.Activity;

public class ShowImageActivity extends Activity {
}
