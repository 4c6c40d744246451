/*
 * Walks a view tree from container and sorts what it finds into valid views, which count as drawn
 * content, and invalid views. Each collection first resets per-run state: drawableCache, which
 * makes a shared Drawable count only once, and editFocus. Subtrees outside rootView's visible area
 * or not VISIBLE are skipped. An apm_view_token tag can force a view into either list, web views
 * count only when fully loaded, and leaf views count by their type. collectValid passes no invalid
 * list, so views tagged invalid are dropped.
 */
package com.taobao.monitor.impl.data.calculator;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.taobao.monitor.impl.data.DefaultWebView;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.data.WebViewProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ViewInfoCollector {

    private final View container;
    private final View rootView;
    private final String TAG = "ViewInfoCollector";

    /**
     * Drawables already counted during the current collection; cleared at the start of each
     * collect call and by releaseRes.
     */
    private HashSet<Drawable> drawableCache = new HashSet<>();

    /**
     * Set from isFocusable by each EditText visited, so after a collection it reflects the last
     * one in traversal order.
     */
    private boolean editFocus = false;

    public ViewInfoCollector(View container, View rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    /**
     * Meaningful only after collectValid or collectAssorted has run.
     */
    public boolean isEditFocus() {
        return editFocus;
    }

    public List<ViewInfo> collectValid() {
        drawableCache.clear();
        editFocus = false;
        final ArrayList<ViewInfo> valid = new ArrayList<>();
        getAssortedView(container, rootView, valid, null);
        return valid;
    }

    public void collectAssorted(final List<ViewInfo> valid, final List<ViewInfo> invalid) {
        drawableCache.clear();
        editFocus = false;
        getAssortedView(container, rootView, valid, invalid);
    }

    public void releaseRes() {
        drawableCache.clear();
    }

    /**
     * Recursive walk in which root descends while frameAreaOfView stays the same view for
     * visibility checks. A view added by tag or as a web view is not descended into.
     */
    private void getAssortedView(final View root, final View frameAreaOfView, final List<ViewInfo> valid, final List<ViewInfo> invalid) {
        if (!ViewUtils.isInVisibleArea(root, frameAreaOfView)) {
            return;
        }

        if (root.getVisibility() != View.VISIBLE) {
            return;
        }

        // A "valid_view" or "invalid_view" tag overrides the type-based rules below. Any other tag
        // value, or any exception from the lookup, falls through to those rules.
        try {
            Object tag = root.getTag(R.id.apm_view_token);
            if (tag instanceof String) {
                if ("valid_view".equals(tag)) {
                    safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                    return;
                } else if ("invalid_view".equals(tag)) {
                    safeAdd(invalid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                    return;
                }
            }
        } catch (Exception e) {

        }

        if (root instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) root;

            // Web views are treated as leaves: they count as valid only at progress 100, and their
            // children are never walked, whether loading or not.
            if (container instanceof WebView) {
                if (DefaultWebView.INSTANCE.webViewProgress((WebView) container) == 100) {
                    safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                }

                return;
            } else if (WebViewProxy.INSTANCE.isWebView(container)) {
                if (WebViewProxy.INSTANCE.webViewProgress(container) == 100) {
                    safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                }
                return;
            }

            final View[] children = ViewUtils.getChildren(container);

            if (children == null) {
                return;
            }

            // The walk stops at the first null child, leaving the later siblings unvisited.
            for (View view : children) {
                if (view == null) {
                    return;
                }
                getAssortedView(view, frameAreaOfView, valid, invalid);
            }

            return;
        }

        // An image counts once per Drawable instance. The content drawable is checked first, then
        // the background if the content drawable is not a counted type or was already counted.
        if (root instanceof ImageView) {
            Drawable drawable = ((ImageView) root).getDrawable();
            // On API 23+, one DrawableWrapper layer is unwrapped so that the wrapped drawable's
            // type is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }
            if (isValidDrawable(drawable)) {
                if (!drawableCache.contains(drawable)) {
                    drawableCache.add(drawable);
                    safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                    return;
                }
            }

            drawable = root.getBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }
            if (isValidDrawable(drawable)) {
                if (!drawableCache.contains(drawable)) {
                    drawableCache.add(drawable);
                    safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
                }
            }
        } else if (root instanceof TextView) {
            // EditText and Button count whatever their text; other TextViews count only when their
            // text is non-empty.
            if (root instanceof EditText) {
                editFocus = root.isFocusable();
                safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
            } else if (root instanceof Button) {
                safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
            } else {
                final String text = ((TextView) root).getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
            }
        } else if ("com.taobao.android.dinamicx.view.DXNativeFastText".equals(root.getClass().getName())) {
            //处理自研文本，模拟原生处理
            safeAdd(valid, ViewInfo.obtainWithCheck(root, frameAreaOfView));
        }

    }

    /**
     * Only these five drawable types count as content; others such as ColorDrawable or
     * GradientDrawable do not.
     */
    private boolean isValidDrawable(final Drawable drawable) {
        return drawable instanceof BitmapDrawable ||
                drawable instanceof NinePatchDrawable ||
                drawable instanceof AnimationDrawable ||
                drawable instanceof ShapeDrawable ||
                drawable instanceof PictureDrawable;
    }

    /**
     * A null list, as with the invalid list from collectValid, drops the info without adding it.
     */
    private void safeAdd(final List<ViewInfo> list, final ViewInfo info) {
        if (list == null) {
            return;
        }
        list.add(info);
    }
}
