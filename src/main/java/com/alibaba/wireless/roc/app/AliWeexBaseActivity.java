/*
 * Shows one fragment, tagged weex, in the roc layout's container. A fragment the manager already
 * holds under that tag is reused. Otherwise createFragment builds a new one from the intent
 * extras.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.taobao.weex.WXSDKEngine;

public class AliWeexBaseActivity extends AlibabaBaseLibActivity {
    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_activity_layout);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the engine-wide nav bar setter once this activity is destroyed.
        WXSDKEngine.setActivityNavBarSetter(null);
    }

    protected void initFragment() {
        mFragment = getSupportFragmentManager().findFragmentByTag("weex");
        if(mFragment == null && getIntent() != null) {
            mFragment = createFragment(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mFragment, "weex");
            // The add is committed even if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    protected Fragment createFragment(Bundle extras) {
        // Subclasses supply the fragment; this base supplies none.
        return null;
    }
}
