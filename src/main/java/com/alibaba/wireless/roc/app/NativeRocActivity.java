/*
 * Supplies a NativeRocFragment built from the given bundle through createFragment, and records a
 * "NativeRocActivity_offline" UT event when created.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class NativeRocActivity extends BaseRocActivity {
    @Override
    protected BaseRocFragment createFragment(Bundle bundle) {
        return NativeRocFragment.newInstance(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTLog.customEvent("NativeRocActivity_offline", new HashMap<String, String>());
    }


}
