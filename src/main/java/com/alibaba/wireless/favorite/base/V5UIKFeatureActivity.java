/*
 * Activity base that keeps a list of BaseView sub-views and forwards its own lifecycle callbacks
 * to them. Lifecycle flags record which stages the activity has reached, so addSubView can bring a
 * late-added view up to the same stage. Each forwarding pass walks a copy of the list and skips
 * views that are already destroyed or whose content view is GONE. onDestroy instead destroys every
 * remaining view, drops the list and empties the decor view.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.omni.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class V5UIKFeatureActivity extends UIKFeatureActivity {
    /**
     * Each flag is set true by the matching callback below; this class never sets one back to
     * false.
     */
    public boolean isCreate;
    public boolean isStart;
    public boolean isResume;
    public boolean isRestart;
    public boolean isDestroy;

    /**
     * Created lazily by addSubView and set to null in onDestroy, so every reader checks for null
     * first.
     */
    protected List<BaseView> subViews;

    public void pushViewStack(BaseView baseView) {

    }

    public void removeViewStack(BaseView baseView) {

    }

    public void addSubView(BaseView baseView) {
        if (subViews == null) {
            subViews = new ArrayList<>();
        }
        // Removing before adding keeps one entry per view and moves a re-added view to the end of
        // the list, which sets its place in dispatch order.
        if (subViews.contains(baseView)) {
            subViews.remove(baseView);
        }
        subViews.add(baseView);
        // Catches the view up to the activity's stage: after onResume, a new view receives
        // onCreate, onStart and onResume in that order, each only if it has not already had it.
        if (isCreate && !baseView.isCreate()) {
            baseView.onCreate();
        }
        if (isStart && !baseView.isStart()) {
            baseView.onStart();
        }
        if (isResume && !baseView.isResume()) {
            baseView.onResume();
        }
    }

    public void removeSubView(BaseView baseView) {
        if (subViews != null && subViews.contains(baseView)) {
            // A view not in the list is left untouched; a listed view is destroyed at most once
            // and then removed.
            if (!baseView.isDestroy()) {
                baseView.onDestroy();
            }
            subViews.remove(baseView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
    }

    @Override
    protected void onStart() {
        // super.onStart is inside the try, so if it throws, the exception is logged, isStart stays
        // unchanged and no sub-view is started.
        try {
            super.onStart();
            isStart = true;
            if (subViews != null) {
                // Iterating a copy lets a callback add or remove sub-views without disturbing the
                // loop.
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    View view = baseView.getContentView();
                    // A view whose content view is null is still dispatched; only destroyed views
                    // and views that are GONE are skipped.
                    if (!baseView.isDestroy() && (view == null || view.getVisibility() != View.GONE)) {
                        baseView.onStart();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onStart Exception", e);
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            isRestart = true;
            if (subViews != null) {
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    View view = baseView.getContentView();
                    if (!baseView.isDestroy() && (view == null || view.getVisibility() != View.GONE)) {
                        baseView.onReStart();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onReStart Exception", e);
        }

    }

    @Override
    public void onResume() {
        // Here super.onResume sits outside the try, so its exceptions propagate; only the dispatch
        // to sub-views is guarded.
        super.onResume();
        isResume = true;
        if (subViews != null) {
            try {
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    View view = baseView.getContentView();
                    if (!baseView.isDestroy() && (view == null || view.getVisibility() != View.GONE)) {
                        baseView.onResume();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "V5UIKFeatureActivity onResume Exception", e);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subViews != null) {
            try {
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    View view = baseView.getContentView();
                    if (!baseView.isDestroy() && (view == null || view.getVisibility() != View.GONE)) {
                        baseView.onPause();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass(), "V5UIKFeatureActivity onPause Exception", e);
            }
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            if (subViews != null) {
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    View view = baseView.getContentView();
                    if (!baseView.isDestroy() && (view == null || view.getVisibility() != View.GONE)) {
                        baseView.onStop();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onStop Exception", e);
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            isDestroy = true;
            if (subViews != null) {
                BaseView[] baseViews = subViews.toArray(new BaseView[subViews.size()]);
                for (BaseView baseView : baseViews) {
                    // Visibility is ignored here, so hidden views are destroyed too. Each view has
                    // its own try, so one failure does not stop the rest.
                    if (baseView != null && !baseView.isDestroy()) {
                        try {
                            baseView.onDestroy();
                        } catch (Exception e) {
                            Log.e(getClass(), "[subView]  V5UIKFeatureActivity onDestroy Exception", e);
                        }
                    }
                }
                subViews.clear();
                subViews = null;
            }
        } catch (Exception e) {
            Log.e(getClass(), "V5UIKFeatureActivity onDestroy Exception", e);
        }

        // Runs even if the steps above threw, and removes every child of the decor view.
        View view = getWindow().getDecorView();
        if (view != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
