/*
 * DinamicX widget node that shows a JSON array of business metrics in a two-row, horizontally
 * scrolling grid, with an HIndicators bar bound to it. The data comes in through onSetObjAttribute
 * and is shared with clones. onRenderView maps each JSON object to a MroBusTrendLineChartItem,
 * filling in text defaults, a checked comparison string and a list of doubles. It then hands the
 * list and the scaled sizes to MroBusinessOverviewAdapter. onMeasure uses the same sizes for its
 * height, and every size is scaled by screen width against a 375 dp baseline.
 */
package com.alibaba.mro.my.chats;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mro.my.chats.adapter.MroBusinessOverviewAdapter;
import com.alibaba.mro.my.chats.model.MroBusTrendLineChartItem;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXMroSellerBusinessOverviewViewWidgetNode extends DXWidgetNode {
    public static final long DXMROSELLERBUSINESSOVERVIEWVIEW_MROSELLERBUSINESSOVERVIEWVIEW = -3113833634822082832L;
    /**
     * Same id value as the histogram widget's data attribute.
     */
    public static final long DXMROSELLERBUSINESSOVERVIEWVIEW_DATA = 33556442494L;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXMroSellerBusinessOverviewViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // Only a node of the same type is copied, and its data reference is shared, not
        // duplicated.
        if (widgetNode == null || !(widgetNode instanceof DXMroSellerBusinessOverviewViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXMroSellerBusinessOverviewViewWidgetNode mroSellerBusinessOverviewViewNode = (DXMroSellerBusinessOverviewViewWidgetNode) widgetNode;
        data = mroSellerBusinessOverviewViewNode.data;
    }

    @Override
    protected View onCreateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.seller_business_overview, null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Only a JSONArray is rendered; a JSONObject, null or any other value leaves the view
        // unbound.
        if (view != null && data != null && data instanceof JSONArray) {
            JSONArray dataJson = (JSONArray) data;
            ArrayList<MroBusTrendLineChartItem> list = new ArrayList<>();
            for (int i = 0; i < dataJson.size(); i++) {
                Object object = dataJson.get(i);
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    MroBusTrendLineChartItem item = new MroBusTrendLineChartItem();
                    // Empty or missing text fields become empty strings, except number, which
                    // falls back to the no-data label.
                    item.setName(TextUtils.isEmpty(jsonObject.getString("name")) ? "" : jsonObject.getString("name"));
                    item.setNumber(TextUtils.isEmpty(jsonObject.getString("number")) ? "无数据" : jsonObject.getString("number"));
                    item.setType(TextUtils.isEmpty(jsonObject.getString("type")) ? "" : jsonObject.getString("type"));
                    item.setUnit(TextUtils.isEmpty(jsonObject.getString("unit")) ? "" : jsonObject.getString("unit"));
                    item.setUrl(TextUtils.isEmpty(jsonObject.getString("url")) ? "" : jsonObject.getString("url"));
                    item.setUrlName(TextUtils.isEmpty(jsonObject.getString("urlName")) ? "" : jsonObject.getString("urlName"));
                    // comparison is set only when number is present; otherwise the item keeps
                    // whatever comparison it started with.
                    if (!TextUtils.isEmpty(jsonObject.getString("number"))) {
                        String comparison = null;
                        try {
                            comparison = jsonObject.getString("comparison");
                            if (comparison != null) {
                                // The parsed value is thrown away because the call only checks
                                // that the text is numeric: "abc" becomes "0", "1.5" stays as it
                                // is, and a missing comparison stays null.
                                Double.parseDouble(comparison);
                            }
                        } catch (Exception e) {
                            comparison = "0";
                        }
                        item.setComparison(comparison);
                    }
                    JSONArray itemArray = jsonObject.getJSONArray("item");
                    if (itemArray != null) {
                        for (int j = 0; j < itemArray.size(); j++) {
                            Object itemObj = itemArray.get(j);
                            // Each entry is parsed from its toString form; an entry that is not
                            // numeric throws NumberFormatException, which nothing in this method
                            // catches.
                            item.getList().add(Double.parseDouble(itemObj.toString()));
                        }
                    }
                    list.add(item);
                }
            }
            RecyclerView rc = (RecyclerView) view.findViewById(R.id.mro_business_overview_rc);
            HIndicators indicators = (HIndicators) view.findViewById(R.id.hIndicator);
            // With horizontal orientation a span count of 2 means two rows, so the items fill the
            // grid column by column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
            rc.setLayoutManager(gridLayoutManager);
            MroBusinessOverviewAdapter adapter = new MroBusinessOverviewAdapter(list, itemWidth, dividerHeight);
            rc.setAdapter(adapter);

            //业务总览指示器样式
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicators.getLayoutParams();
            layoutParams.height = hIndicatorHeight;
            layoutParams.bottomMargin = bottomMargin;
            indicators.setLayoutParams(layoutParams);
            // Bound after the adapter is set, so the indicator follows this RecyclerView's
            // scrolling.
            indicators.bindRecyclerView(rc);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int result = specSize;
        // Two items and two dividers, plus the indicator and its margin. At scale 1, with
        // dipToPixel(84)=168, dipToPixel(9)=18 and dipToPixel(2)=4, this is 336+36+4+0=376.
        int contentHeight = itemWidth * 2 + dividerWidth * 2 + hIndicatorHeight + bottomMargin;
        switch (specMode) {
            case View.MeasureSpec
                    .EXACTLY://表示设置了精确的值，一般当childView设置其宽、高为精确值、match_parent时，
                break;
            case View.MeasureSpec
                    .AT_MOST://表示子布局限制在一个最大值内，一般为WARP_CONTENT，代表父布局加上padding值
                //children padding, parent constraints; View layout params define( WRAP_CONTENT)
                result = Math.min(contentHeight, specSize);
                break;
            default://表示子布局想要多大就多大，一般出现在自定义的父控件的情况下，
                // Unconstrained: use the full content height.
                result = contentHeight;
                break;
        }
        return result;

    }

    private int measureWidth(int widthMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int result = specSize;
        // Width follows the parent only under EXACTLY; for AT_MOST, Math.min(0, specSize) gives 0
        // for any non-negative size, and the unconstrained case also gives 0.
        switch (specMode) {
            case View.MeasureSpec.EXACTLY://表示设置了精确的值，一般当childView设置其宽、高为精确值、match_parent时，
                break;
            case View.MeasureSpec.AT_MOST://表示子布局限制在一个最大值内，一般为WARP_CONTENT，代表父布局加上padding值
                //children padding, parent constraints; View layout params define( WRAP_CONTENT)
                result = Math.min(0, specSize);
                break;
            default://表示子布局想要多大就多大，一般出现在自定义的父控件的情况下，
                result = 0;
                break;
        }
        return result;
    }

    @Override
    protected void onSetObjAttribute(long attrNameId, Object attrValue) {
        if (attrNameId == DXMROSELLERBUSINESSOVERVIEWVIEW_DATA) {
            data = attrValue;
        } else {
            super.onSetObjAttribute(attrNameId, attrValue);
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXMroSellerBusinessOverviewViewWidgetNode();
        }
    }

    private Object data;

    /**
     * Screen width in pixels divided by 375 dp in pixels; it is 1.0 on a 375 dp-wide screen and
     * above 1 on wider ones.
     */
    public float DxChangeScale() {
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375);
    }

    /**
     * These initializers run once, when the node is constructed, so every size stays fixed at the
     * scale measured at that moment.
     */
    private int dividerHeight = (int) (DisplayUtil.dipToPixel(9) * DxChangeScale());
    private int dividerWidth = (int) (DisplayUtil.dipToPixel(9) * DxChangeScale());
    private int hIndicatorHeight = (int) (DisplayUtil.dipToPixel(2) * DxChangeScale());
    private int bottomMargin = (int) (DisplayUtil.dipToPixel(0) * DxChangeScale());
    private int itemWidth = (int) (DisplayUtil.dipToPixel(84) * DxChangeScale());
}
