/*
 * DinamicX widget node that renders a horizontally scrolling strip of icons. The framework passes
 * template attributes as long keys to onSetListAttribute and onSetStringAttribute, which store the
 * icon list and the two indicator colors in fields. onClone copies those fields to another node.
 * onRenderView pushes them into the HScrollViewIcons view that onCreateView creates. Builder and
 * build both return a fresh, empty node.
 */
package com.alibaba.mro.home.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.widget.HScrollViewIcons;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHScrollViewIconsWidgetNode extends DXWidgetNode {

    /**
     * These keys are compared with the index passed to the attribute callbacks. An index that
     * matches none of them goes to the superclass.
     */
    public static final long DXHSCROLLVIEWICONS_HSCROLLVIEWICONS = -5740085200989402786L;
    public static final long DXHSCROLLVIEWICONS_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHSCROLLVIEWICONS_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHSCROLLVIEWICONS_SOURCEDICT = -3274160046340716001L;

    private JSONArray sourceDict;

    private String indicatorBgColor;
    private String indicatorHighlightColor;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXHScrollViewIconsWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // Fields are copied only when the source is this node type; for any other node,
        // super.onClone is skipped as well. sourceDict is assigned rather than copied, so both
        // nodes share one JSONArray even for a deep clone.
        if (widgetNode != null && (widgetNode instanceof DXHScrollViewIconsWidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXHScrollViewIconsWidgetNode that = (DXHScrollViewIconsWidgetNode) widgetNode;
            this.indicatorBgColor = that.indicatorBgColor;
            this.indicatorHighlightColor = that.indicatorHighlightColor;
            this.sourceDict = that.sourceDict;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new HScrollViewIcons(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view != null) {
            HScrollViewIcons scrollViewIcons = (HScrollViewIcons) view;
            // With ten or fewer icons, both bar colors become fully transparent ARGB, which hides
            // the bar. Example: 8 icons hide it, while 12 use indicatorBgColor for the track and
            // indicatorHighlightColor for the thumb. A null list also takes the configured colors.
            if (sourceDict != null && sourceDict.size() <= 10) {//不滚动的时候，把滚动条隐藏
                scrollViewIcons.setScrollBarThumbColor("#00000000");
                scrollViewIcons.setScrollBarTrackColor("#00000000");
            } else {
                scrollViewIcons.setScrollBarTrackColor(indicatorBgColor);
                scrollViewIcons.setScrollBarThumbColor(indicatorHighlightColor);
            }
            // Binding comes after the colors are set and runs even when sourceDict is null.
            scrollViewIcons.bindData(sourceDict);
        }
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
    protected void onSetListAttribute(long index, JSONArray value) {
        if (index == DXHSCROLLVIEWICONS_SOURCEDICT) {
            this.sourceDict = value;
        } else {
            super.onSetListAttribute(index, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long index, String value) {
        if (index == DXHSCROLLVIEWICONS_INDICATORBGCOLOR) {
            this.indicatorBgColor = (value);
        } else if (index == DXHSCROLLVIEWICONS_INDICATORHIGHLIGHTCOLOR) {
            this.indicatorHighlightColor = value;
        } else {
            super.onSetStringAttribute(index, value);
        }

    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            return new DXHScrollViewIconsWidgetNode();
        }
    }
}
