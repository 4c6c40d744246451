/*
 * Wraps each page's content view in a FrameLayout with a CommonAssembleView overlay, through which
 * subclasses show loading, no-data and no-network states and hide them again. The no-data and
 * no-network retry callbacks call reload(), which subclasses override. When isOSSuooprt() returns
 * true, onStart starts cookie syncing and onStop stops it. The same flag gates the shared
 * BackGroundCheck: onStop registers the stopping class name and onResume cancels it. The periodic
 * task is scheduled only when the class that stops is the one that last resumed.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

/**
 * 这个Activity的存在意义是为了在所有的activity之上进行Loading和NetException、Nodata的判断
 * 统一对页面进行管控
 */
public class V5BaseActivity extends V5BaseLibActivity {
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * Null until createCommonContentView runs, so the show and dismiss methods do nothing before
     * that call.
     */
    private CommonAssembleView mCommonAssembleView;

    private BackGroundCheck mBackGroundCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The cloned inflater is bound to this activity's context, so views inflated through it
        // use this activity's theme.
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
        // One shared instance, so the onStop and onResume of every subclass act on the same check
        // state.
        mBackGroundCheck = BackGroundCheck.getInstance();
    }

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Looks only at direct children and returns the first AlibabaTitleBarView, or null; a title
     * bar nested deeper is not found.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup pViewGroup) {
        if (pViewGroup == null) {
            return null;
        }
        for (int i = 0; i < pViewGroup.getChildCount(); i++) {
            if (pViewGroup.getChildAt(i) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) pViewGroup.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Callers set the returned wrapper as content. mainView must be a ViewGroup because of the
     * cast below.
     */
    protected View createCommonContentView(View mainView) {
        ViewGroup.LayoutParams originParams = mainView.getLayoutParams();
        FrameLayout parentView = createParentLayout(mainView.getContext());
        // Only a parentless view is moved into the wrapper: the wrapper takes over its original
        // layout params and the view fills the wrapper. An already attached view stays where it
        // is, and the wrapper then holds only the overlay.
        if (mainView.getParent() == null) {
            mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (originParams != null) {
                parentView.setLayoutParams(originParams);
            }
            parentView.addView(mainView);
        }
        mCommonAssembleView = new CommonAssembleView(mainView.getContext());
        AlibabaTitleBarView mTitleView = isContactTitle((ViewGroup) mainView);
        // With a title bar present, the overlay's top margin equals the bar's measured height, so
        // state views leave the title visible.
        if (mTitleView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            params.topMargin = mTitleView.getMeasureHeight();
            parentView.addView(mCommonAssembleView, params);
        } else {
            parentView.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
        }
        // The overlay starts visible; subclasses call dismissCommon once content is ready.
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return parentView;
    }

    protected void showLoading() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    /**
     * Uses the overlay directly, so it must follow createCommonContentView.
     */
    public void setLoadingStyle(int style) {
        mCommonAssembleView.setLoadingStyle(style);
    }

    protected void showNoData() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }

    protected void showNoNet() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }

    /**
     * Empty hook; subclasses override it to refetch when the user taps retry on the no-data or
     * no-network view.
     */
    protected void reload() {
    }

    protected void dismissCommon() {
        if (mCommonAssembleView != null) {
            // GONE also removes the overlay from layout, not just from sight.
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isOSSuooprt() is false, neither cookie sync nor the background check is touched.
        if (isOSSuooprt() == false) {
            return;
        }
        //取消后台资源检查任务
        mBackGroundCheck.cancelRegister(this.getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isOSSuooprt() == false) {
            return;
        }
        // Cookie setup failures are printed and swallowed, so onStart still completes.
        try {
            CookieManager.getInstance();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isOSSuooprt() == false) {
            return;
        }
        // register sits after stopSync in the same try, so if cookie sync throws, no background
        // check is scheduled.
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().stopSync();
            //注册后台资源检查任务
            mBackGroundCheck.register(this.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 180 * 1000 = 180000 milliseconds, i.e. the check runs every 180 seconds.
     */
    private static final int LOOP_INTERVAL = 180 * 1000;

    public static class BackGroundCheck {
        private static final String TAG = "BackGroundCheck";
        /**
         * Used as the key for both registerTask and removeTask, so cancelRegister and mRun address
         * the task that register scheduled.
         */
        private static final String CHECK_ALIBABA_LOOP_ACTION = "check_alibaba_loop_action";

        private static BackGroundCheck mBackGroundCheck = null;

        private String registerClassName;
        private String unRegisterClassName;
        private boolean isCheck;

        /**
         * Created lazily; after mRun clears the field, the next call builds a new instance, while
         * activities created earlier keep their old reference.
         */
        public static BackGroundCheck getInstance() {
            if (mBackGroundCheck == null) {
                mBackGroundCheck = new BackGroundCheck();
            }
            return mBackGroundCheck;
        }

        /**
         * Schedules only if the name matches the class that last resumed. Example: A resumes
         * (unRegisterClassName "A"), then A stops and register("A") matches, so the task starts.
         * If B resumes after A, A stopping calls register("A") against "B" and nothing is
         * scheduled.
         */
        public synchronized void register(String pClassNmae) {
            registerClassName = pClassNmae;
            if (!registerClassName.equals(unRegisterClassName)) {
                return;
            }

            isCheck = true;
            Log.d(TAG, "register.............");
            TimeLooper.instance()
                    .registerTask(CHECK_ALIBABA_LOOP_ACTION, mRun, LOOP_INTERVAL, false);
        }

        /**
         * Clears isCheck before removing the task, so a run that is already queued exits early.
         */
        public synchronized void cancelRegister(String pClassNmae) {
            isCheck = false;
            unRegisterClassName = pClassNmae;
            TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);
        }

        private Runnable mRun = new Runnable() {
            @Override
            public void run() {
                if (isCheck == false) {
                    return;
                }
                // When DisplayUtil.isCurrentSys() returns false, the task is removed and the
                // singleton dropped.
                if (DisplayUtil.isCurrentSys() == false) {
                    Log.d(TAG, "clear alibaba Resource...");
                    TimeLooper.instance().removeTask(CHECK_ALIBABA_LOOP_ACTION);
                    mBackGroundCheck = null;
                }
            }
        };
    }
}
