/*
 * Sets up the shared full-screen window for the activities that extend it. On creation it drops
 * the title bar and lays content into the display cutout. It also ties the volume keys to the
 * music stream, locks portrait except on API 26, keeps the screen on and resets the session. Each
 * time the window regains focus it goes back into immersive mode and hides the status and
 * navigation bars. The static transitionMode is passed to the transition helper after finish, and
 * the session is reset again on destroy.
 */
package com.alibaba.security.biometrics.activity;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.build.BioSessionManager;
import com.alibaba.security.biometrics.build.HuaweiNotchHelper;
import com.alibaba.security.biometrics.build.XiaomiNotchHelper;
import com.alibaba.security.biometrics.build.TransitionHelper;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.common.utils.RomUtils;

/**
 * 包含导航栏的Activity基类
 */
public abstract class BaseBioNavigatorActivity extends BaseAlBioActivity {
    public static final String TAG = "BaseActivity";

    /**
     * Public result codes that are not read anywhere in this class.
     */
    public static final int CODE_10002 = 10002;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10010 = 10010;
    public static final int CODE_10012 = 10012;
    public static final int CODE_10013 = 10013;

    public static final int CODE_20002 = 20002;
    public static final int CODE_20003 = 20003;
    public static final int CODE_20004 = 20004;
    public static final int CODE_20005 = 20005;
    public static final int CODE_20006 = 20006;
    public static final int CODE_20007 = 20007;

    /**
     * 当前转场方式
     */
    public static TransitionMode transitionMode;

    /**
     * From API 28 the platform's SHORT_EDGES mode lets content extend into the cutout. Below that,
     * only devices that a ROM check and a notch check both match get the vendor helper, and others
     * keep the default layout. Exceptions are swallowed so a failing check cannot stop onCreate.
     */
    private void applyDisplayCutoutMode() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                // 通过LayoutParams的layoutInDisplayCutoutMode属性设置模式
                layoutParam.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParam);
            } else {
                // android 9 以下厂商平台手动适配
                if (RomUtils.isHuawei() && HuaweiNotchHelper.hasNotch(this)) {
                    HuaweiNotchHelper.applyNotchMode(getWindow());
                } else if (RomUtils.isXiaomi() && XiaomiNotchHelper.hasNotch(this)) {
                    XiaomiNotchHelper.applyNotchMode(getWindow());
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 隐藏状态栏和底部系统导航栏，进入沉浸式模式。
     */
    private void hideSystemBars() {
        // Plain IMMERSIVE, not sticky, keeps the bars hidden until the user swipes from an edge,
        // which clears the hide flags. The LAYOUT_* flags keep content laid out the same whether
        // or not the bars are visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 展示状态栏和底部系统导航栏
     */
    private void showSystemBars() {
        // Keeps the same LAYOUT_* flags as hideSystemBars, so content does not shift when the bars
        // come back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // super.finish() has already run, so a Throwable from the transition helper is ignored
            // and the activity still finishes.
            TransitionHelper.finishTransition(this, transitionMode);
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 处理刘海屏幕
        applyDisplayCutoutMode();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 禁止横屏
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every API level except 26.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setBackgroundDrawableResource(R.drawable.rpsdk_face_win_bg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_FULLSCREEN hides the status bar at window level, in addition to the decor flags set
        // when focus returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //清理session
        BioSessionManager.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        // Resetting the session on both create and destroy means each screen starts and ends with
        // no leftover session state.
        super.onDestroy();
        //清理session
        BioSessionManager.getInstance().reset();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus: this puts the immersive flags back after a dialog or an edge
        // swipe has brought the bars back.
        if (hasFocus) {
            hideSystemBars();
        }
    }
}
