/*
 * Shows a Weex page inside a WeexRocFragment and registers itself as that fragment's render
 * listener. This happens when createFragment builds the fragment, and again in onCreate for a
 * fragment the system restored. When Weex reports a render exception, it asks WeexDegradeUtil
 * whether to auto-degrade and records either a degrade or a white screen on the fragment's
 * monitor. onDestroy turns those records into AppMonitor alarm results. Lifecycle, touch and key
 * events are also forwarded to a WXAnalyzerDelegate created in onCreate, and replace swaps in a
 * new URL by rebuilding the intent and reinitializing data and fragment.
 */
package com.alibaba.wireless.roc.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.roc.util.WeexDegradeUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class WeexRocActivity extends BaseRocActivity implements ILocationModule, IWXRenderListener {

    /**
     * Null until onCreate creates it; every forwarding method below checks for null before use.
     */
    private WXAnalyzerDelegate mWXAnalyzerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by the fragment manager was not made by createFragment.
        if (mFragment instanceof WeexRocFragment) {
            ((WeexRocFragment) mFragment).setRenderListener(this);
        }
        mWXAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWXAnalyzerDelegate.onCreate();

        // Logs a custom UT event with an empty property map on each creation of this activity.
        UTLog.customEvent("WeexRocActivity_offline", new HashMap<String, String>());
    }

    @Override
    protected BaseRocFragment createFragment(Bundle extras) {
        WeexRocFragment fragment = WeexRocFragment.newInstance(extras);
        // Setting this activity as listener routes the fragment's render exceptions into
        // onException.
        fragment.setRenderListener(this);
        return fragment;
    }


    public WXAnalyzerDelegate getWXAnalyzerDelegate() {
        return mWXAnalyzerDelegate;
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The autoDegrade result picks the counter: true records a degrade, false records a white
        // screen. Nothing is recorded when the current fragment is not a WeexRocFragment or has no
        // monitor.
        boolean autoDegrade = WeexDegradeUtil.autoDegrade(url, this, errCode, msg);
        if (mFragment != null && mFragment instanceof WeexRocFragment) {
            WeexRocFragment weexRocFragment = (WeexRocFragment) mFragment;
            if (weexRocFragment.mAppMonitor != null) {
                if (autoDegrade) {
                    weexRocFragment.mAppMonitor.weexDegrade();
                } else {
                    weexRocFragment.mAppMonitor.whiteScreen(1);
                }
            }
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    protected void onDestroy() {
        // Reporting runs after super.onDestroy, and the catch swallows any Throwable from it so
        // the analyzer delegate is still destroyed below.
        super.onDestroy();
        try {
            if (mFragment != null && mFragment instanceof WeexRocFragment) {
                WeexRocFragment weexRocFragment = (WeexRocFragment) mFragment;
                // Alarms are committed only when the monitor has a page name. A positive degrade
                // count commits a failure and zero or less a success, and the white-screen count
                // is judged the same way, so each alarm gets one result.
                if (weexRocFragment.mAppMonitor != null && !TextUtils.isEmpty(weexRocFragment.mAppMonitor.getPage())) {
                    if (weexRocFragment.mAppMonitor.getDegrade() > 0) {
                        AppMonitor.Alarm.commitFail("WeexHaDegrade", "Degrade", "default", "weex degrade", weexRocFragment.mAppMonitor.getPage());
                    } else {
                        AppMonitor.Alarm.commitSuccess("WeexHaDegrade", "Degrade", weexRocFragment.mAppMonitor.getPage());
                    }
                    if (weexRocFragment.mAppMonitor.getWhiteScreen() > 0) {
                        AppMonitor.Alarm.commitFail("WeexHaWhitescreen", "Whitescreen", "default", "weex degrade", weexRocFragment.mAppMonitor.getPage());
                    } else {
                        AppMonitor.Alarm.commitSuccess("WeexHaWhitescreen", "Whitescreen", weexRocFragment.mAppMonitor.getPage());
                    }

                }
            }
        } catch (Throwable e) {
        }
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the fragment tagged "weex"; if there is none it is dropped, and
        // super is not called.
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("weex");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void reload(boolean cleanCache) {
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("weex");
            // Reload is passed on only when the tagged fragment is a WeexRocFragment; otherwise
            // the call does nothing.
            if (fragment!=null&& fragment instanceof WeexRocFragment) {
                WeexRocFragment weexRocFragment = (WeexRocFragment) fragment;
                weexRocFragment.reload(cleanCache);
            }
        }
    }

    @Override
    public void replace(String newUrl) {
        if (Global.isDebug()) ToastUtil.showToast("replace url:" + newUrl);

        //extras
        try {
            Intent intent = new Intent();
            // The new URL's query string is parsed into extras on a fresh intent, and the full URL
            // is stored under "URL". extendParamMap is cleared so parameters from the old URL do
            // not carry over, and setIntent makes initExtras read the new values.
            String queryPart = Uri.parse(newUrl).getQuery();
            NTool.parseUrlParam(queryPart,intent);
            intent.putExtra("URL", newUrl);
            this.extendParamMap.clear();
            this.setIntent(intent);
            initExtras();
        } catch (Exception e) {
        }
        // A parse failure above is swallowed, yet initData and initFragment still run with
        // whatever intent and extras are then in place.
        initData();
        initFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the engine-wide navigation bar setter whenever this activity pauses.
        WXSDKEngine.setActivityNavBarSetter(null);
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getWXAnalyzerDelegate() != null) {
            // The delegate sees every touch before normal dispatch, and its handling never changes
            // the returned value; key-up events are treated the same way below.
            getWXAnalyzerDelegate().onReceiveTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);

    }

}
