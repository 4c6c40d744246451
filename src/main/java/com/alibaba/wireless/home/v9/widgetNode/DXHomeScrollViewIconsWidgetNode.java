/*
 * Renders a horizontally scrolling icon strip that packs two icons into each column. The framework
 * delivers the indicator colors and the icon source through onSetStringAttribute and
 * onSetMapAttribute, and onClone copies them. onRenderView runs the parent's rendering first. It
 * then turns the source into column data with setParam, binds it to the HScrollViewIcons from
 * onCreateView, and applies the colors. Finally it hides the scroll bar for five columns or fewer,
 * which is up to ten icons.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.widget.HScrollViewIcons;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXHomeScrollViewIconsWidgetNode extends DXWidgetNode {

    /**
     * Attribute keys compared in the two attribute setters; they must match the keys the framework
     * passes in.
     */
    public static final long DXHOMESCROLLVIEWICONS_INDICATORBGCOLOR = 5892249079926887797L;
    public static final long DXHOMESCROLLVIEWICONS_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;
    public static final long DXHOMESCROLLVIEWICONS_SOURCEDICT = -3274160046340716001L;
    /**
     * Identifier for this widget type; nothing in this class reads it.
     */
    public static final long DXHOMESCROLLVIEWICONS_HOMESCROLLVIEWICONS = 3802695441750042018L;

    private String indicatorBgColor;
    private String indicatorHighlightColor;
    /**
     * Holds icon entries keyed "tenIcons_1", "tenIcons_2" and so on.
     */
    private JSONObject sourceDict;

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isOriWidgetNode) {
        // A source of any other type copies nothing, and the parent clone step is skipped too.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXHomeScrollViewIconsWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isOriWidgetNode);
        DXHomeScrollViewIconsWidgetNode dxHomeScrollViewIcons = (DXHomeScrollViewIconsWidgetNode) oldWidgetNode;
        this.indicatorBgColor = dxHomeScrollViewIcons.indicatorBgColor;
        this.indicatorHighlightColor = dxHomeScrollViewIcons.indicatorHighlightColor;
        // Shares the same JSONObject reference instead of copying it.
        this.sourceDict = dxHomeScrollViewIcons.sourceDict;
    }

    @Override
    protected View onCreateView(Context context) {
        return new HScrollViewIcons(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // The parent renders before any early return, so it runs even when view is null.
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        int count = 0;
        // Fails only for a null source, which then goes through the JSON text round trip.
        if (sourceDict instanceof JSONObject) {
            count = (setParam(view, sourceDict));
        } else {
            count = setParam(view, JSON.parseObject(JSON.toJSONString(sourceDict)));
        }
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) view;
        // Unlike the one-per-column node, setting a color here does not call visibleTrackColor.
        if (!TextUtils.isEmpty(indicatorBgColor)) {
            hScrollViewIcons.setScrollBarTrackColor(indicatorBgColor);
        }
        if (!TextUtils.isEmpty(indicatorHighlightColor)) {
            hScrollViewIcons.setScrollBarThumbColor(indicatorHighlightColor);
        }
        // Compares columns, not icons: 10 icons make 5 columns and hide the bar, while 11 make 6
        // and show it.
        if (count <= 5) {
            hScrollViewIcons.invisibleScrollBar();
        }
    }

    /**
     * Binds icons with a non-empty targetUrl, two per column, and returns the column count.
     */
    public int setParam(View widget, JSONObject param) {
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) widget;
        JSONArray items = new JSONArray();
        JSONObject i;
        if (param != null) {
            // Only keys 1 through the map's size are probed, so a numbering gap pushes later
            // entries out of range.
            for (int k = 1; k <= param.size(); k++) {
                i = param.getJSONObject("tenIcons" + "_" + k);
                if (i != null) {
                    String targetUrl = i.getString("targetUrl");
                    // Icons without a non-empty targetUrl are skipped and take no slot.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        items.add(i);
                    }
                }
            }
            // Rounds up, so 5 icons give ceil(2.5) = 3 columns.
            int itemcount = (int) Math.ceil((float) items.size() / 2);
            JSONObject data = new JSONObject();
            for (int j = 0; j < itemcount; j++) {
                JSONObject item = new JSONObject();
                // Column j takes icons 2j and 2j+1. With 5 icons the columns hold {0,1}, {2,3} and
                // {4}.
                JSONObject item0 = (JSONObject) items.get(j * 2);
                JSONObject content0 = new JSONObject();
                content0.put("content", item0);
                item.put("0", content0);
                int index = j * 2 + 1;
                // The last column of an odd count has no second icon, so key "1" is left out
                // rather than set to null.
                if (index < items.size()) {
                    JSONObject item1 = (JSONObject) items.get(index);
                    JSONObject content1 = new JSONObject();
                    content1.put("content", item1);
                    item.put("1", content1);
                }
                data.put(""+j, item);
            }
            hScrollViewIcons.binddata(data, "true");
            return itemcount;
        }
        // A null source binds nothing and returns 0.
        return 0;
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
    protected void onSetMapAttribute(long key, JSONObject value) {
        // Other map keys fall through to the parent.
        if (key == DXHOMESCROLLVIEWICONS_SOURCEDICT) {
            this.sourceDict = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Other string keys fall through to the parent.
        if (key == DXHOMESCROLLVIEWICONS_INDICATORBGCOLOR) {
            this.indicatorBgColor = value;
        } else if (key == DXHOMESCROLLVIEWICONS_INDICATORHIGHLIGHTCOLOR){
            this.indicatorHighlightColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXHomeScrollViewIconsWidgetNode();
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXHomeScrollViewIconsWidgetNode();
        }
    }
}
