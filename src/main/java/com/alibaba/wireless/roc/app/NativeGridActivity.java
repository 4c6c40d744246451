/*
 * Opens the page in a NativeGridFragment with its title bar switched on, and logs a
 * "NativeGridActivity_offline" UT event on create.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class NativeGridActivity extends NativeRocActivity {
    @Override
    protected BaseRocFragment createFragment(Bundle bundle) {
        // Read by NativeGridFragment.initBundle.
        bundle.putBoolean("showtitle",true);
        return NativeGridFragment.newInstance(bundle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTLog.customEvent("NativeGridActivity_offline", new HashMap<String, String>());
    }
}
