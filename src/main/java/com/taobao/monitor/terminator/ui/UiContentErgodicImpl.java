/*
 * Walks the view tree depth first and passes each visited view to the UiAnalysis. The walk starts
 * at the view with the system content id when found, and otherwise at the given view. Hidden
 * views, views outside the start view's visible area and, on API 21+ with the NoCheckToolBar
 * switch on, platform Toolbars are skipped together with their whole subtree.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiContentErgodicImpl implements UiErgodic {

    private final UiAnalysis uiAnalyzer;

    public UiContentErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    @Override
    public void ergodic(View view) {
        int id = ID.CONTENT_ID;
        View iterateView = null;
        // -1 marks a failed id lookup; a lookup that finds no view also falls back to the given
        // view.
        if (id != -1) {
            iterateView = view.findViewById(id);
        }
        if (iterateView == null) {
            iterateView = view;
        }
        // The start view doubles as the reference area for every visibility check beneath it.
        innerErgodic(iterateView, iterateView);
    }

    private void innerErgodic(View view, View contentView) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // 不在contentView可见区域内的view不再遍历
        if (!ViewUtils.isInVisibleAreaAboveBottom(view, contentView)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Switcher.value("NoCheckToolBar", true)) {
            if (view instanceof Toolbar) {
                return;
            }
        } 

        // Pre-order: a parent is analysed before its children.
        uiAnalyzer.analysis(view);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; ++i) {
                View child = viewGroup.getChildAt(i);
                if (child == null) {
                    return;
                }

                innerErgodic(child, contentView);
            }
        }
    }

    private static class ID {
        private static int CONTENT_ID;

        static {// 取不到系统content id时置为-1
            Resources resources = Global.instance().context().getResources();
            try {
                CONTENT_ID = resources.getIdentifier("content", "id", "android");
            } catch (Throwable ex) {
                CONTENT_ID = -1;
            }
        }
    }

}
