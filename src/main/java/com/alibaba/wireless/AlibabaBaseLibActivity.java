/*
 * FragmentActivity base that applies the app-wide transition pairs from AppAnimManager on create
 * and on finish. It sets up a SystemBarDecorator and enables an immersive status bar when a
 * subclass overrides isImmersiveStatus to return true. On every resume it reports the page name to
 * DataTrack, and on every read of resources it pins the font scale to 1.0. After onStop and
 * onSaveInstanceState it calls onStateNotSaved, and after the default back handling it logs a back
 * event.
 */
package com.alibaba.wireless;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;

/**
 * 基础类
 */
public class AlibabaBaseLibActivity extends FragmentActivity {

    protected SystemBarDecorator mSystemBarDecorator;
    private String mPageName = null; // 页面名称
    private boolean isUseParentClick = false;

    public boolean isOSSuooprt() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            return true;
        }
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppAnimManager animManager = AppAnimManager.instance();
        if (animManager.shouldOverrideAnim()) {
            // The create pair is applied only after setShouldOverrideAnim(true); by default the
            // system transition is kept.
            overridePendingTransition(animManager.getCreateEnterAnim(), animManager.getCreateCloseAnim());
        }

        mActivity = this;
        mSystemBarDecorator = new SystemBarDecorator(this);
        // Returns false here, so only subclasses that override it get the immersive status bar.
        if (isImmersiveStatus()) {
            mSystemBarDecorator.enableImmersiveStatusBar();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void settingActivityClickable() {
        this.setUseParentClick(true);

    }

    @Deprecated
    protected void pageEnter(String simpleName) {
    }

    @Deprecated
    protected void pageLeave(String simpleName) {
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so DataTrack receives this page's simple name on every
        // resume, including returns from other screens.
        settingActivityClickable();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called right after the state is saved or stopped, so that later fragment operations in
        // this activity are not treated as happening after state was saved.
        this.onStateNotSaved();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.onStateNotSaved();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取 Simple Nav Activity Name
     *
     * @return 去掉 "Activity" 后缀的类名
     */
    public String getSimpleActivityName() {
        String tempStr = this.getClass().getSimpleName();
        // The check ignores case and removes the last 8 characters, the length of "activity". For
        // example, "OrderDetailActivity" becomes "OrderDetail", and a class named just "Activity"
        // becomes "".
        if (tempStr.toLowerCase().endsWith("activity")) {
            tempStr = tempStr.substring(0, tempStr.length() - 8);
        }
        return tempStr;
    }

    public boolean isUseParentClick() {
        return isUseParentClick;
    }

    public void setUseParentClick(boolean useParentClick) {
        // Passing false tells DataTrack to skip this page, and passing true registers the simple
        // activity name as the page name.
        if (useParentClick == false) {
            DataTrack.getInstance().pageSkip(this);
        } else {
            DataTrack.getInstance().updatePageName(this, getSimpleActivityName());
        }
    }

    protected void closeParentClick() {
        isUseParentClick = false;
    }

    protected Activity mActivity;

    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        final Configuration config = res.getConfiguration();
        // Forces the font scale back to 1.0 on the shared Configuration, so sp text sizes render
        // as at the default system size. For example, a system scale of 1.3 is reset to 1.0. If
        // updateConfiguration fails, the failure is only logged and the resources are still
        // returned.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            try {
                res.updateConfiguration(config, res.getDisplayMetrics());
            } catch (Exception e) {
                Log.e("AlibabaBaseLibActivity" , "updateConfiguration fail" + e);
            }
        }
        return res;
    }

    @Override
    public void finish() {
        super.finish();
        final AppAnimManager animManager = AppAnimManager.instance();
        // Set after super.finish so that this exit pair replaces the default close transition.
        if (animManager.shouldOverrideAnim()) {
            overridePendingTransition(animManager.getExitEnterAnim(), animManager.getExitCloseAnim());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HashMap<String, String> param = new HashMap<String, String>(1);
        // Sends "amug_back" with an empty page name and an empty parameter map, after the default
        // back handling has run.
        DataTrack.getInstance().customEvent("", "amug_back",param);
    }

    public boolean isImmersiveStatus() {
        return false;
    }
}
