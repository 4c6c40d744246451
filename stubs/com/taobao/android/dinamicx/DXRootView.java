// Stand-in for com.taobao.android.dinamicx.DXRootView (DinamicX renderer, not served): the view a
// template is rendered into. Keeps the template, data and widget tree of the last render and tells
// its registered lifecycle about window and visibility changes.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRootView extends FrameLayout {

    public abstract static class DXRootViewLifeCycle {
        protected void onWindowVisibilityChanged(DXRootView rootView, int visibility) {
        }

        protected void onVisibilityChanged(View changedView, int visibility) {
        }

        protected void onAttachedToWindow(DXRootView rootView) {
        }

        protected void onDetachedFromWindow(DXRootView rootView) {
        }
    }

    DXTemplateItem dxTemplateItem;
    JSONObject data;
    DXWidgetNode expandWidgetNode;
    DXRuntimeContext runtimeContext;
    DXRootViewLifeCycle lifeCycle;

    public DXRootView(Context context) {
        super(context);
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public JSONObject getData() {
        return data;
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }

    public DXRuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (lifeCycle != null) {
            lifeCycle.onWindowVisibilityChanged(this, visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (lifeCycle != null) {
            lifeCycle.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycle != null) {
            lifeCycle.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycle != null) {
            lifeCycle.onDetachedFromWindow(this);
        }
    }
}
