/*
 * Supplies a scroller layout widget node whose view is a DXNoScrollerRecyclerView instead of the
 * parent's default. The render, event, measure and layout overrides only pass through to
 * DXScrollerLayout, so everything apart from view creation comes from the parent. Both the node's
 * own build and the nested Builder return a fresh, unconfigured instance.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBUScrollerLayoutWidgetNode extends DXScrollerLayout {

    /**
     * Long identifier for this widget type; nothing in this class reads it.
     */
    public static final long DXCBUSCROLLERLAYOUT_CBUSCROLLERLAYOUT = -7790241082831713361L;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXCBUScrollerLayoutWidgetNode();
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected View onCreateView(Context context) {
        DXNoScrollerRecyclerView recyclerView;
        recyclerView = new DXNoScrollerRecyclerView(context);
        // Applied to the new view before it is handed back, so the caller gets a view already set
        // up.
        closeDefaultAnimator(recyclerView);
        return recyclerView;
    }

    /**
     * Creates nodes without needing an existing instance; the tag argument is ignored.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXCBUScrollerLayoutWidgetNode();
        }
    }
}
