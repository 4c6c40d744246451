/*
 * Forwards the activity's lifecycle to a list of attached sub-views and records in public flags
 * which stages the activity has reached. addSubView uses those flags to bring a view added late up
 * to the current stage. Each lifecycle method walks a snapshot of the list, so callbacks may add
 * or remove sub-views mid-loop. Sub-views already destroyed, or whose content view is GONE, are
 * skipped, and onDestroy destroys every remaining sub-view and drops the list.
 */
package com.alibaba.wireless.v5;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.omni.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class V5BaseLibActivity extends AlibabaBaseLibActivity {
    /**
     * Created lazily by addSubView and set back to null by onDestroy; null simply means no
     * sub-views, and every user checks for it.
     */
    protected List<BaseView> mSubViews;
    /**
     * Each flag is set to true by its callback and nothing here sets it back to false, so a view
     * added after onPause still gets onResume.
     */
    public boolean isResume = false;
    public boolean isStart = false;
    public boolean isCreate = false;
    public boolean isDestroy = false;
    public boolean isRestart = false;

    public void pushViewStack(BaseView view) {

    }

    public void removeViewStack(BaseView view) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set after super.onCreate, so addSubView calls made during it do not yet trigger
        // view.onCreate.
        isCreate = true;
    }

    public void addSubView(BaseView view) {
        if (mSubViews == null) {
            mSubViews = new ArrayList<BaseView>();
        }
        // Removing first keeps a view in the list only once and moves it to the end, so it is
        // called last on later lifecycle passes.
        if (mSubViews.contains(view)) {
            mSubViews.remove(view);
        }

        mSubViews.add(view);
        // Catch-up runs in lifecycle order, and each step skips a stage the view already reached;
        // e.g. a fresh view added to a resumed activity gets onCreate, onStart, then onResume.
        if (isCreate && !view.isCreate()) {
            view.onCreate();
        }

        if (isStart && !view.isStart()) {
            view.onStart();
        }

        if (isResume && !view.isResume()) {
            view.onResume();
        }
    }

    public void removeSubView(BaseView view) {
        if (mSubViews != null && mSubViews.contains(view)) {
            // Only views held in the list are destroyed, and never twice; the list entry is
            // removed after the callback.
            if (!view.isDestroy()) {
                view.onDestroy();
            }

            mSubViews.remove(view);
        }
    }

    @Override
    protected void onStart() {
        // The try also covers super.onStart, so an exception there is logged rather than thrown;
        // onResume and onPause call super outside their try.
        try {
            super.onStart();
            isStart = true;
            if (mSubViews != null) {
                // Iterating a copy lets a sub-view's callback call addSubView or removeSubView
                // without breaking the loop.
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    View contentView = subView.getContentView();
                    // Destroyed views and views whose content view is GONE are skipped; a null
                    // content view counts as visible.
                    if (!subView.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        subView.onStart();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "AliBaseLibActivity onStart Exception", e);
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            isRestart = true;
            if (mSubViews != null) {
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    View contentView = subView.getContentView();
                    if (!subView.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        subView.onReStart();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "AliBaseLibActivity onReStart Exception", e);
        }
    }

    @Override
    protected void onResume() {
        // Called outside the try, so only failures in the sub-view loop are logged here.
        super.onResume();
        isResume = true;
        if (mSubViews != null) {
            try {
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    View contentView = subView.getContentView();
                    if (!subView.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        subView.onResume();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "AliBaseLibActivity onResume Exception", e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSubViews != null) {
            try {
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    View contentView = subView.getContentView();
                    if (!subView.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        subView.onPause();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "AliBaseLibActivity onPause Exception", e);
            }
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (mSubViews != null) {
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    View contentView = subView.getContentView();
                    if (!subView.isDestroy() && (contentView == null || contentView.getVisibility() != View.GONE)) {
                        subView.onStop();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "AliBaseLibActivity onStop Exception", e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            isDestroy = true;
            if (mSubViews != null) {
                List<BaseView> subViewCopy = new ArrayList<BaseView>();
                BaseView[] arr = mSubViews.toArray(new BaseView[mSubViews.size()]);
                subViewCopy.addAll(Arrays.asList(arr));

                Iterator<BaseView> it = subViewCopy.iterator();
                while (it.hasNext()) {
                    BaseView subView = it.next();
                    // The inner try logs one failing sub-view without stopping the rest.
                    // Visibility is not checked here, so hidden views are destroyed too.
                    if (subView != null && !subView.isDestroy()) {
                        try {
                            subView.onDestroy();
                        } catch (Exception e) {
                            Log.e(getClass(), "[subView]  AliBaseLibActivity onDestroy Exception", e);
                        }
                    }
                }

                // After clearing, a later addSubView starts a fresh list, and because the flags
                // stay true it catches the new view up through those stages.
                mSubViews.clear();
                mSubViews = null;
            }
        } catch (Exception e) {
            Log.e(getClass(), "AliBaseLibActivity onDestroy Exception", e);
        }
    }
}
