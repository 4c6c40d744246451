/*
 * DinamicX widget node that shows the items array of a JSON object as a horizontal RecyclerView
 * list. onSetObjAttribute stores the data attribute, and onClone copies that reference into
 * clones. onRenderView turns each JSON item into a MroCustomerTrackItem and scales every value
 * against the largest one to a weight from 0 to 100. It then passes the list, a slice width and
 * the layout height to MroCustomerTrackAdapter.
 */
package com.alibaba.mro.my.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mro.my.chats.adapter.MroCustomerTrackAdapter;
import com.alibaba.mro.my.chats.model.MroCustomerTrackItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXMroCustomerTrackHistogramViewWidgetNode extends DXWidgetNode {

    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_MROCUSTOMERTRACKHISTOGRAMVIEW = -605542047311890725L;
    /**
     * Attribute id matched in onSetObjAttribute; the overview widget uses the same value for its
     * data attribute.
     */
    public static final long DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA = 33556442494L;


    @Override
    public DXWidgetNode build(Object object) {
        return new DXMroCustomerTrackHistogramViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // Only a node of the same type is copied; any other node leaves this one untouched, and
        // the base state is not copied either.
        if (widgetNode == null || !(widgetNode instanceof DXMroCustomerTrackHistogramViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXMroCustomerTrackHistogramViewWidgetNode mroCustomerTrackHistogramViewNode = (DXMroCustomerTrackHistogramViewWidgetNode) widgetNode;
        // The clone shares the same data object; no copy of the JSON is made.
        data = mroCustomerTrackHistogramViewNode.data;
    }

    @Override
    protected View onCreateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.xiyun_seller_tools_business_analysis_item_histogram,null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(view !=null){
            JSONObject dataJson = (JSONObject)data;
            if(data == null){
                return;
            }
            // Expected shape is {items:[{value, label, url}, ...]}; if items is missing, nothing
            // is bound.
            JSONArray itemsJsonArray = dataJson.getJSONArray("items");
            if(itemsJsonArray ==null){
                return;
            }

            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
            ArrayList<MroCustomerTrackItem> list = new ArrayList<>();
            int maxNum = 0;
            for(int i=0;i<itemsJsonArray.size();i++){
                Object object = itemsJsonArray.get(i);
                // Entries that are not objects are skipped instead of failing.
                if(object instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject)object;
                    // getIntValue yields 0 for a missing value, so such an item ends with weight
                    // 0.
                    Integer number = jsonObject.getIntValue("value");
                    String label = jsonObject.getString("label");
                    String url = jsonObject.getString("url");
                    MroCustomerTrackItem item = new MroCustomerTrackItem();
                    item.setNumber(number);
                    item.setName(label);
                    item.setUrl(url);
                    if(maxNum < number){
                        maxNum = number;
                    }
                    list.add(item);
                }
            }

            for(MroCustomerTrackItem item: list){
                // Values 5, 20 and 10 give maxNum 20 and weights 25, 100 and 50. If no value is
                // above 0, every weight is 0 and there is no division by zero.
                float weight= maxNum > 0 ? (float) item.getNumber()/(float) maxNum * (float) 100 : 0f;
                item.setWeight(weight);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
            // The list takes the node's layout height by changing its existing RelativeLayout
            // params.
            layoutParams.height = getLayoutHeight();

            // The width is split into 2n+1 equal slices with integer division: 700 px and 3 items
            // give 100 px each, and an empty list divides by 1.
            MroCustomerTrackAdapter adapter = new MroCustomerTrackAdapter(list,getLayoutWidth()/(list.size()*2+1),getLayoutHeight());
            recyclerView.setAdapter(adapter);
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
    protected void onSetObjAttribute(long attrNameId, Object attrValue) {
        if(attrNameId == DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA){
            // Only the data attribute is kept here; all other ids go to the base class.
            data = attrValue;
        }else {
            super.onSetObjAttribute(attrNameId, attrValue);
        }
    }
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXMroCustomerTrackHistogramViewWidgetNode();
        }
    }

    /**
     * Raw data attribute; onRenderView expects it to be a JSONObject.
     */
    private Object data;
}
