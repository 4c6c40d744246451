/*
 * Renders a horizontally scrolling icon strip with one icon per column. Two string attributes set
 * the indicator colors and a map attribute sets the icon source; the framework delivers them
 * through onSetStringAttribute and onSetMapAttribute, and onClone copies them between nodes. On
 * render, setParam turns the source into column data and binds it to the HScrollViewIcons made in
 * onCreateView. The colors are then applied, and the scroll bar is hidden when there are five
 * columns or fewer.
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

public class DXHomeScrollViewIconsMroWidgetNode extends DXWidgetNode {

    /**
     * Attribute keys compared in onSetStringAttribute and onSetMapAttribute; they must match the
     * keys the framework passes in.
     */
    public static final long DXHOMESCROLLVIEWICONSMRO_INDICATORBGCOLOR = 5892249079926887797L;

    public static final long DXHOMESCROLLVIEWICONSMRO_INDICATORHIGHLIGHTCOLOR = 2526966189449441131L;

    public static final long DXHOMESCROLLVIEWICONSMRO_SOURCEDICT = -3274160046340716001L;

    /**
     * Identifier for this widget type; nothing in this class reads it.
     */
    public static final long DXHOMESCROLLVIEWICONSMRO_HOMESCROLLVIEWICONSMRO = 5145300139716139731L;

    private String indicatorBgColor;
    private String indicatorHighlightColor;
    /**
     * Holds icon entries under keys "tenIcons_1", "tenIcons_2" and so on.
     */
    private JSONObject sourceDict;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A source of any other type is ignored entirely, and super.onClone is skipped as well.
        if (widgetNode == null || !(widgetNode instanceof DXHomeScrollViewIconsMroWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXHomeScrollViewIconsMroWidgetNode dxHomeScrollViewIcons = (DXHomeScrollViewIconsMroWidgetNode) widgetNode;
        this.indicatorBgColor = dxHomeScrollViewIcons.indicatorBgColor;
        this.indicatorHighlightColor = dxHomeScrollViewIcons.indicatorHighlightColor;
        // Copies the reference, so both nodes share the same JSONObject.
        this.sourceDict = dxHomeScrollViewIcons.sourceDict;
    }

    @Override
    protected View onCreateView(Context context) {
        return new HScrollViewIcons(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view == null) {
            return;
        }
        int count = 0;
        // Because the field is declared as JSONObject, this test fails only when it is null, and
        // only that case takes the round trip through JSON text.
        if (sourceDict instanceof JSONObject) {
            count = (setParam(view, sourceDict));
        } else {
            count = setParam(view, JSON.parseObject(JSON.toJSONString(sourceDict)));
        }
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) view;
        // Each color is applied only when it is non-empty, and visibleTrackColor follows each one
        // that is set.
        if (!TextUtils.isEmpty(indicatorBgColor)) {
            hScrollViewIcons.setScrollBarTrackColor(indicatorBgColor);
            hScrollViewIcons.visibleTrackColor();
        }
        if (!TextUtils.isEmpty(indicatorHighlightColor)) {
            hScrollViewIcons.setScrollBarThumbColor(indicatorHighlightColor);
            hScrollViewIcons.visibleTrackColor();
        }
        // count is the number of columns, so 5 icons keep the bar hidden while 6 show it.
        if (count <= 5) {
            hScrollViewIcons.invisibleScrollBar();
        }
    }

    /**
     * Binds icons with a non-empty targetUrl, one per column, and returns the column count.
     */
    public int setParam(View widget, JSONObject param) {
        HScrollViewIcons hScrollViewIcons = (HScrollViewIcons) widget;
        JSONArray items = new JSONArray();
        JSONObject i;
        if (param != null) {
            // Probes keys only from 1 up to the map's entry count. A map holding only tenIcons_1
            // and tenIcons_3 has size 2, so tenIcons_3 is never read.
            for (int k = 1; k <= param.size(); k++) {
                i = param.getJSONObject("tenIcons" + "_" + k);
                if (i != null) {
                    String targetUrl = i.getString("targetUrl");
                    // Entries whose targetUrl is null or empty are dropped, so they take no
                    // column.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        items.add(i);
                    }
                }
            }
            // Dividing by 1 makes the column count equal the number of kept icons.
            int itemcount = (int) Math.ceil((float) items.size() / 1);
            JSONObject data = new JSONObject();
            for (int j = 0; j < itemcount; j++) {
                JSONObject item = new JSONObject();
                // Builds columns shaped like {"0": {"0": {"content": icon}}, "1": {...}}, with
                // string indexes as keys.
                JSONObject item0 = (JSONObject) items.get(j * 1);
                JSONObject content0 = new JSONObject();
                content0.put("content", item0);
                item.put("0", content0);
                data.put(""+j, item);
            }
            hScrollViewIcons.binddata(data, "true");
            return itemcount;
        }
        // With a null source nothing is bound and 0 is returned, which hides the scroll bar.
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
        // Map attributes with any other key go to the parent.
        if (key == DXHOMESCROLLVIEWICONSMRO_SOURCEDICT) {
            this.sourceDict = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Unrecognized string keys go to the parent.
        if (key == DXHOMESCROLLVIEWICONSMRO_INDICATORBGCOLOR) {
            this.indicatorBgColor = value;
        } else if (key == DXHOMESCROLLVIEWICONSMRO_INDICATORHIGHLIGHTCOLOR){
            this.indicatorHighlightColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXHomeScrollViewIconsMroWidgetNode();
    }
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXHomeScrollViewIconsMroWidgetNode();
        }
    }
}
