/*
 * Hosts the tabbed home screen. It builds the bottom bar view and the fragment manager behind it,
 * picks the starting tab, and sends incoming intents, push extras and the user's workbench
 * first-screen setting to a tab through HomeBarView.handleUrlJump. onCreate does the one-time
 * wiring: render, jump to the intent's target tab, start update checks, show the privacy dialog
 * and register the login listener. onNewIntent repeats the tab jump for later intents. The current
 * tab index is saved under "mCurrentTab" and read back when the activity is recreated. The back
 * key either returns to the home tab or needs a second press within a time window before the app
 * exits.
 */
package com.alibaba.mro.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHelper;

import com.alibaba.mro.AppInitialization;
import com.alibaba.mro.R;
import com.alibaba.mro.homepage.HomeManager;
import com.alibaba.mro.util.MultiAccountHandler;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.privacy.OnPrivacyResultCallBack;
import com.alibaba.wireless.privacy.PrivacyProtocolWindow;
import com.alibaba.wireless.search.v5search.util.HotwordDirectTurnHelper;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.InitUpdateVersion;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.taobao.monitor.impl.data.GlobalStats;

public class HomeActivity extends AlibabaBaseLibActivity {

    static {
        // Static initializer that runs once per process when the class loads, before any
        // HomeActivity instance exists.
        HomeManager.init();
    }

    /**
     * Holds onCreate's savedInstanceState. It is null on a fresh start, which is how renderHome
     * tells a restore from a first launch.
     */
    private Bundle savedBundle;
    /**
     * The same instance is given to the login service in onCreate's background task and is told
     * about each onResume.
     */
    private MultiAccountHandler mMultiAccountHandler = new MultiAccountHandler();
    /**
     * Set only after a first back press on the home tab. A second press while it is set exits the
     * app, and a delayed task clears it after 3000.
     */
    private boolean mIsDoubleClickBack;
    /**
     * Created in renderHome. onResume and getViewManager read it, so they expect onCreate to have
     * run first.
     */
    private HomeFragManager mViewManager;
    /**
     * Assigned in renderHome from the layout. Later callers null-check it before use.
     */
    public HomeBarView mV5HomeBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        // Runs before super.onCreate because the framework restores saved fragments inside
        // super.onCreate, so the bundle must be prepared first.
        FragmentHelper.forBundleFragmentReBuild(savedInstanceState);
        super.onCreate(savedInstanceState);
        closeParentClick();
        setContentView(R.layout.activity_home);
        savedBundle = savedInstanceState;
        renderHome();
        toTargetHomeTab();
        checkUpdate();
        // Until the privacy protocol is accepted the application skipped its init; accepting here
        // runs it (at once when it was accepted before). Run after this class's HomeManager.init,
        // it registers the live list's CyberTTabList over the home page's, so the home's
        // components are registered again as on a start after an earlier acceptance.
        new PrivacyProtocolWindow(this).showPrivacyDialog(new OnPrivacyResultCallBack() {
            @Override
            public void onComfirmPrivacyProtocol() {
                AppInitialization.attach();
                AppInitialization.init();
                HomeManager.registerComponents();
            }

            @Override
            public void onRejectPrivacyProtocol() {
                AppInitialization.getInstance().exitApp();
            }
        });
        // Registers the multi-account handler as a login listener on a background thread, so
        // onCreate does not wait on the member service.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                AliMemberHelper.getService().addLoginListener(mMultiAccountHandler);
            }
        });
        // Posted rather than run inline, so the notch check happens after setContentView and the
        // rest of onCreate have finished.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (NotchUtils.hasNotch(HomeActivity.this)) {
                    mSystemBarDecorator.enableImmersiveStatusBar(true);
                }
            }
        });
    }


    private void renderHome() {
        mV5HomeBarView = (HomeBarView) findViewById(R.id.v5_home_bar);
        mViewManager = new HomeFragManager(getSupportFragmentManager());
        // On recreation the tab comes from "mCurrentTab", and Bundle.getInt gives 0 if the key is
        // absent. On a fresh start the bar begins at tab 0 and the workbench first-screen setting
        // is read as well.
        int tabIndex = 0;
        if (savedBundle != null) {
            tabIndex = savedBundle.getInt("mCurrentTab");
        } else {
            goToUserSettingHomePageInThread();
            tabIndex = 0;
        }
        mV5HomeBarView.handleTabClickEvent(tabIndex);
        mViewManager.setOnTabChangeListener(new HomeFragManager.OnTabChangeListener() {

            @Override
            public void onChange(int tabPos, Fragment fragment) {
                if (fragment != null) {
                    sendPopLayerBroadcast(HomeActivity.this, fragment.getClass().getSimpleName());
                }
            }
        });
        // Only a home fragment that implements IHomeFragment gets the scroll listener. Scroll
        // status 0 sets the home icon to status 2 and status 1 sets it to 1. Other values leave
        // the icon as it is, and exceptions are printed.
        Fragment hompage = mViewManager.getHomeFragment();
        if (hompage instanceof IHomeFragment) {
            ((IHomeFragment) hompage).setOnStickScrollListener(new AnimationManagerV2.OnStickScrollListener() {
                @Override
                public void onScrolled(int status) {
                    try {
                        if (status == 0) {
                            mV5HomeBarView.setHomeIconStatus(2);
                        } else if (status == 1) {
                            mV5HomeBarView.setHomeIconStatus(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // On a first install the splash gets the longer value, 10000, instead of 3000.
        new SplashManager().showSplash(this, GlobalStats.isFirstInstall ? 10000 : 3000);
    }

    private void goToUserSettingHomePageInThread() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                goToUserSettingHomePage();
            }
        });
    }

    /**
     * Acts only for a logged-in user when the workbench service exists. The "readFirstScreen"
     * result is parsed as an int, and a non-numeric result throws NumberFormatException out of
     * this method. A value of 6 navigates to a fixed page, 2 opens the message tab and 4 opens the
     * my tab, each logging a click. Any other value does nothing.
     */
    private void goToUserSettingHomePage() {
        IWorkbench service = ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (service == null || !AliMemberHelper.getService().isLogin()) {
            return;
        }
        Object resultObj = service.requestData("readFirstScreen",null);
        if (resultObj == null) {
            return;
        }
        int screenintId = Integer.parseInt(resultObj.toString());
        if (screenintId == 6) {
            String linkDetail = "https://promo.store.example/brand/maijia/index.html?__pageId__=4879&cms_id=4879&wh_pha=true&__existtitle__=1";
            Nav.from(this).to(Uri.parse(linkDetail));
            UTLog.pageButtonClick("Workbench", "k_tabbar_app_start_entrance_industry");
        } else if (screenintId == 2) {
            // The tab switch is posted through Handler_ instead of being called directly on the
            // thread running this method.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mV5HomeBarView.handleUrlJump(HomeBarManager.MSG_URL);
                }
            });
            UTLog.pageButtonClick("Workbench", "k_tabbar_app_start_entrance_1");
        } else if (screenintId == 4) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mV5HomeBarView.handleUrlJump(HomeBarManager.MYALI_URL);
                }
            });
            UTLog.pageButtonClick("Workbench", "k_tabbar_app_start_entrance_2");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 调用多账号的登录注册方法
        mMultiAccountHandler.onResumed(this);
        // This is null when no fragment interactive is registered. Otherwise it is told which tab
        // fragment is now showing.
        FragmentInteractive fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();
        if (fragmentInteractive != null) {
            fragmentInteractive.onFragmentResume(mViewManager.getCurrentFragment());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTLog.pageLeave(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mV5HomeBarView != null) {
            // This key must match the one renderHome reads back. Nothing is written if the bar
            // view was never created.
            outState.putInt("mCurrentTab", mV5HomeBarView.getCurrentBar());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (mV5HomeBarView != null) {
                mV5HomeBarView.onDestroy();
            }
        } catch (Throwable e) {
        }

    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The account-changed action returns before setIntent, so getIntent keeps the previous
        // intent and no tab jump happens.
        if (intent != null && "com.alibaba.mro.ACCOUNT_CHANGED".equals(intent.getAction())) {
            return;
        }

        setIntent(intent);
        toTargetHomeTab();
        // A "ma" extra equal to "true" shows the "message" extra in a single-button dialog.
        if (!TextUtils.isEmpty(intent.getStringExtra("ma")) && intent.getStringExtra("ma").equals("true")) {
            showMaDialog(intent.getStringExtra("message"));

        }
    }

    public void checkUpdate() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Asks for the "update" init job before looking up UpdateService. Both steps run
                // in order on the same background task.
                InitScheduler.getInstance().initJobIfNeeded("update");
                UpdateService updateService = ServiceManager.get(UpdateService.class);
                updateService.initExecute(HomeActivity.this, false, false, false);
                updateService.initSilent();
            }
        });
    }


    public void toTargetHomeTab() {
        messageJump();
        try {
            Uri uri = getIntent().getParcelableExtra("uri");
            // The shortcut action forces "tag_skip_ww", which opens the message tab. Otherwise the
            // "tag_skip" extra is used, and it may be null.
            String tagSkip = IWW.ACTION_WX_SHORT_CUT.equals(getIntent().getAction()) ? "tag_skip_ww" : getIntent().getStringExtra("tag_skip");

            if (uri == null && tagSkip == null)
                return;

            // Takes the tag path when the tag is non-empty, or when there is no uri. For example,
            // an empty tag with no uri still reaches the switch and falls to the home tab. A null
            // tag with a uri takes the uri branch.
            if (!TextUtils.isEmpty(tagSkip) || uri == null) {

                int key = -1;
                // Maps each tag to a tab key. An unknown tag leaves key at -1, and the default
                // case then opens the home tab.
                switch (tagSkip) {
                    case "tag_skip_home": {
                        key = 0;
                        break;
                    }
                    case "tag_skip_category": {
                        key = 1;
                        break;
                    }
                    case "tag_skip_ww": {
                        key = 2;
                        break;
                    }
                    case "tag_skip_product_list": {
                        key = 3;
                        break;
                    }
                    case "tag_skip_my_ali": {
                        key = 4;
                        break;
                    }
                }

                switch (key) {
                    case 0: {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.HOME_URL);
                        break;
                    }
                    case 1: {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.CATEGORY_URL);
                        break;
                    }
                    case 2: {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.MSG_URL);
                        break;
                    }
                    case 3: {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.CART_URL);
                        break;
                    }
                    case 4: {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.MYALI_URL);
                        break;
                    }
                    default:
                        mV5HomeBarView.handleUrlJump(HomeBarManager.HOME_URL);
                }
            } else {
                mV5HomeBarView.handleUrlJump(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void messageJump() {
        String uriPath = null;
        Intent intent = getIntent();
        try {
            // Only a push intent, marked by isAgoo, carries a detail link. Its channel is also
            // marked read when the message service exists. Any exception is swallowed and leaves
            // uriPath null.
            boolean isAgoo = intent.getBooleanExtra("isAgoo", false);
            if (isAgoo) {
                uriPath = intent.getStringExtra("detailLink");

                String channleId = intent.getStringExtra("channelId");
                if (!TextUtils.isEmpty(channleId)) {
                    IWW iWW = ApplicationBundleContext.getInstance().getService(IWW.class);
                    if (iWW != null) {
                        iWW.conversationMarkReaded(channleId);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Navigates only when a non-empty detail link was found. Nav is given a null context here.
        if (!TextUtils.isEmpty(uriPath)) {
            Nav.from(null).to(Uri.parse(uriPath));
        }
    }

    public HomeFragManager getViewManager() {
        return mViewManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When HomeUtils reports 1, back sends the user to the launcher and then falls through
            // to the default key handling.
            if (HomeUtils.get(this) == 1) {
                HomeUtils.toLauncher(this);
                return super.onKeyDown(keyCode, event);
            } else {
                // This is the second press inside the window. It logs the exit, resets the update
                // and hotword state, exits the app and returns false.
                if (mIsDoubleClickBack) {
                    DataTrack.getInstance().viewClick("Home_Back_Exit");// 埋点--再按一次退出APP
                    mIsDoubleClickBack = false;
                    InitUpdateVersion.getInitUpdateVersion().setColose(true);
                    HotwordDirectTurnHelper.resetWithExit();
                    AppInitialization.getInstance().exitApp();
                } else {
                    // When the user is on a tab other than home, the first back press only returns
                    // to the home tab. It does not arm the double-press exit.
                    if (mV5HomeBarView != null && mV5HomeBarView.getCurrentBar() != 0) {
                        mV5HomeBarView.handleUrlJump(HomeBarManager.HOME_URL);
                        return true;
                    }

                    DataTrack.getInstance().viewClick("Home_Back_Toast");// 埋点--退出APP提醒
                    Toast.makeText(HomeActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    // Disarms the exit 3000 after the reminder toast, so a later back press shows
                    // the toast again.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsDoubleClickBack = false;
                        }
                    }, 3000);

                    mIsDoubleClickBack = true;
                    return true;
                }
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showMaDialog(String message) {
        CustomDialog.showSingleButtonDialog(this, message, "好的", null);
    }

    /**
     * Stops TimeLooper and then finishes activities through ActivityLifecycleManager. The back-key
     * exit calls AppInitialization's exitApp instead of this method.
     */
    public static void exitApp() {
        TimeLooper.instance().stop();
        ActivityLifecycleManager.finishActivity();
    }

    public void sendPopLayerBroadcast(Context context, String simpleName) {
    }

    @Override
    protected void settingActivityClickable() {
        // Turns off parent click handling for this activity when the base class asks how clicks
        // should be configured.
        setUseParentClick(false);
    }
}
