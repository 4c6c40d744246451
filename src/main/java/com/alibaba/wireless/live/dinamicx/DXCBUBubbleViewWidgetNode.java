/*
 * Supplies a DinamicX widget node whose view is a FavorLayout fed with images listed in the
 * template. The imgList attribute arrives through onSetListAttribute, is carried over by onClone,
 * and is passed with the view to asyncDownloadDrawable on each onRenderView. That method builds a
 * string list inside a task given to AliThreadPool.runNow, downloads drawables with
 * DrawableDownloadHelper, and posts setDrawables on the view through Handler_.
 */
package com.alibaba.wireless.live.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.util.DrawableDownloadHelper;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXCBUBubbleViewWidgetNode extends DXWidgetNode {
    private JSONArray imgList;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXCBUBubbleViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new DXCBUBubbleViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A null or foreign node returns before super.onClone, so neither base state nor imgList
        // is taken from it.
        if (widgetNode == null || !(widgetNode instanceof DXCBUBubbleViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXCBUBubbleViewWidgetNode node = (DXCBUBubbleViewWidgetNode) widgetNode;
        // The same JSONArray object is shared with the source node, not copied.
        this.imgList = node.imgList;
    }

    /**
     * 返回你需要的View
     */
    @Override
    protected View onCreateView(Context context) {
        // Scale factor and startFakeFavor are set before any image list is known; images arrive
        // later from onRenderView.
        FavorLayout bubbleView = new FavorLayout(context);
        bubbleView.setScaleFactor(0.76);
        bubbleView.startFakeFavor();
        return bubbleView;
    }

    @Override
    protected void onRenderView(Context context, View rootView) {
        super.onRenderView(context, rootView);
        if (!(rootView instanceof FavorLayout)) {
            return;
        }
        FavorLayout bubbleView = (FavorLayout) rootView;
        // A new download task is queued on every render, even when imgList has not changed.
        asyncDownloadDrawable(bubbleView, imgList);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 自定义属性的配置
    public static final long DXCBUBUBBLEVIEW_CBUBUBBLEVIEW = 6122987791781238478L;
    public static final long DXCBUBUBBLEVIEW_IMGLIST = 4953327221663301600L;

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        // Only the imgList key is kept here; every other list attribute goes to the base node.
        if (key == DXCBUBUBBLEVIEW_IMGLIST) {
            this.imgList = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    /**
     * 异步的获取大图
     */
    private void asyncDownloadDrawable(final FavorLayout bubbleView, final JSONArray imgArray) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the task, so a null list still queues a task that
                // returns at once.
                if (imgArray == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                // For an array like ["a.png","b.png"] the list holds those two strings in the same
                // order.
                for (int i = 0; i < imgArray.size(); i++) {
                    list.add(imgArray.getString(i));
                }
                final List imgDrawable = new DrawableDownloadHelper(AppUtil.getApplication(), list).syncBatchDownload();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        bubbleView.setDrawables(imgDrawable);
                    }
                });
            }
        });
    }

}
