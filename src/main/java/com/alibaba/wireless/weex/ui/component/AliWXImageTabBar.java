/*
 * A Weex component that shows an image tab bar. It is fed by a JSON array from the "tabBarData"
 * attribute and a chosen position from "selectIndex". Both setters store their values in mDataList
 * and mSelectIndex and push them to the host view. When the user taps a tab, the view's callback
 * fires a "selected" event back to the page with the tapped position and that item's "category".
 * Sticky offset callbacks are forwarded to the view's inner layout, and "crossEnable" registers
 * the component with the instance's cross items.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXImageTabbarView;
import com.alibaba.wireless.weex.utils.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliWXImageTabBar extends WXComponent<WXImageTabbarView> implements StickOffsetListener {


     /**
      * Parsed tab items in array order. The list object is reused and cleared, so positions
      * reported by the view index straight into it.
      */
     private List<JSONObject> mDataList = new ArrayList<>();
     private int mSelectIndex = 0; // 当前选择第几个tab


    @Override
    protected WXImageTabbarView initComponentHostView(Context context) {
        // The view is captured by the click listener and also kept in the field below. The prop
        // setters reach it through that field, so they need this method to have run first.
        WXImageTabbarView v6ImageTabbarBiew = new WXImageTabbarView(context);
        v6ImageTabbarBiew.setAfterOnClickCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTableIndex(v6ImageTabbarBiew.getCurrentPosition());
                HashMap<String, Object> params = new HashMap<String, Object>();
                int position = v6ImageTabbarBiew.getCurrentPosition();
                // Looks up the item at the view's current position, so mDataList must already hold
                // at least that many items. For example, tapping the third tab gives position 2,
                // and the event carries index 2 and the category of the third JSON object.
                String category = mDataList.get(position).getString("category");
                params.put("index", position);
                params.put("category", category);
                WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selected", params);
            }
        });
        this.v6ImageTabbarBiew = v6ImageTabbarBiew;
        return v6ImageTabbarBiew;
    }

    private int getSelectedIndex(List<JSONObject> dataList){
        return 0;
    }

    private void setCurrentTableIndex(int index){
    }

    private WXImageTabbarView v6ImageTabbarBiew;

    public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "tabBarData")
    public void setTabBarData(String tab){
        if(!TextUtils.isEmpty(tab)){
            // Old items are dropped only when a non-empty string arrives. A null or empty value
            // leaves the current tabs as they are.
            mDataList.clear();
            JSONArray jsonArray = JSON.parseArray(tab);
            for(int i = 0 ; i < jsonArray.size(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                mDataList.add(jsonObject);
            }
            // Passes the stored mSelectIndex, so a selectIndex set before the data arrived is kept
            // when the tabs load.
            v6ImageTabbarBiew.setData(mDataList, mSelectIndex);
        }
    }

    @WXComponentProp(name = "selectIndex")
    public void setSelectIndex(String index){
        if(!TextUtils.isEmpty(index)) {
            int selectIndex = WXUtils.getInt(index);
            // Negative values are ignored, so the previous selection stays.
            if(selectIndex>=0) {
                mSelectIndex = selectIndex;
                //设置默认bar
                if (null != mDataList && mDataList.size() > 0) {
                    v6ImageTabbarBiew.setData(mDataList, mSelectIndex);
                }
            }
        }
    }




    @WXComponentProp(name = "crossEnable")
    public void setCrossEnable(String enableCross){
        if(TextUtils.isEmpty(enableCross)){
            return;
        }
        // Only the exact lowercase string "true" registers the component. Values such as "TRUE" or
        // "1" do nothing, and no value here unregisters it.
        if("true".equals(enableCross)){
            ((AliWXSDKInstance)getInstance()).addCrossItem(this);
        }
    }


    @Override
    public void onComputeStickyOffset(int stickyOffset,int resetRequestEvent) {
        v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffset(stickyOffset, resetRequestEvent);
    }

    @Override
    public void onComputeStickyOffsetEnd() {
        v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffsetEnd();
    }

    @Override
    public void addEvent(String event) {
        super.addEvent(event);
    }
}
