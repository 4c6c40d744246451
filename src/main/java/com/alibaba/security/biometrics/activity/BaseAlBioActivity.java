// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the base of its screens.
package com.alibaba.security.biometrics.activity;

import android.app.Activity;

public abstract class BaseAlBioActivity extends Activity {
}
