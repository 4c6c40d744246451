/*
 * A Weex tab bar component with three layouts, "normal", "subsection" and "cascade", chosen by the
 * "type" attribute and mapped to view types 0, 1 and 2. Tab items arrive as a JSON array string in
 * "dataSource". The parsed list, selected index and sub-index are kept in fields and are sent to
 * the WXTabBarView only once both a type and data exist. The component listens for tab clicks,
 * capsule clicks, page changes and pop item picks. It turns each one into a "selected" event that
 * carries the index plus either the category or the sub-index. setProperty first reads "type" and
 * "dataSource" straight from the attributes, so the view is set up before any single property is
 * applied.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dpl.component.tab.biz.CapsuleTab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLRushTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTabBarView;
import com.alibaba.wireless.weex.utils.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliWXTabBar extends WXComponent<WXTabBarView> implements View.OnClickListener,
        CapsuleTab.OnCapsuleTabClickListener,
        DPLRushTabLayout.OnRushPageChangeListener,
        OnPopItemSelectListener,StickOffsetListener {


    /**
     * String values of the "type" attribute. setType maps normal, subsection and cascade to view
     * types 0, 1 and 2.
     */
    public static final String TAB_TYPE_NORMAL = "normal"; //普通
    public static final String TAB_TYPE_MIDDLE = "subsection"; //中部tab
    public static final String TAB_TYPE_CASCADE = "cascade";

    public interface OnAppointTargetTabListener{
        void onAppointTargetTab();
    }

    private OnAppointTargetTabListener mOnAppointTargetTabListener;

    private List<JSONObject> mDataList = new ArrayList<>();
    //需要循环其中选中的category
    private int mSelectIndex = 0; // 默认选中的位置
    private int mSelectSubIndex = 0; //中部tab的具体第几个tab
    /**
     * -1 means the color is not set yet. Text colors reach the view only once both the normal and
     * the selected color are known.
     */
    private int normalColor = -1;
    private int selectedColor = -1;
    /**
     * Stays empty until a type is set. setDataSource sends data to the view only when this is
     * non-empty.
     */
    private String type = "";

    public AliWXTabBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public AliWXTabBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXTabBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXTabBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXTabBarView initComponentHostView(Context context) {
        //初始化TabBar布局
        WXTabBarView v6TabBarView = new WXTabBarView(context);
        // Registers this component for all four kinds of tab input, and each one ends in a
        // "selected" event.
        v6TabBarView.setTabClickListener(this);
        v6TabBarView.setCapsuleTabClickListener(this);
        v6TabBarView.setOnRushPageChangeListener(this);
        v6TabBarView.setOnPopItemSelectListener(this);
        this.v6TabBarView = v6TabBarView;
        return v6TabBarView;
    }

    private void setCurrentTableIndex(int tableIndex){
    }

    /**
     * Capsule clicks report both levels without a category. For example, topIndex 1 and subIndex 3
     * fire {index: 1, subIndex: 3}.
     */
    private void responseCapsuleTabClickEvent(int topIndex, int subIndex){
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", topIndex);
        params.put("subIndex", subIndex);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selected", params);
    }

    private void responseTabClickEvent(){
        setCurrentTableIndex(v6TabBarView.getCurrentPosition());
        HashMap<String, Object> params = new HashMap<String, Object>();
        int position = v6TabBarView.getCurrentPosition();
        // Reads the item at the view's current position, so mDataList must hold the same items in
        // the same order as the view.
        String category = mDataList.get(position).getString("category");
        params.put("index", position);
        params.put("category", category);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selected", params);
    }

    @Override
    public void onClick(View v) {
        responseTabClickEvent();
    }

    @Override
    public void onCapsuleTabClick(int topIndex, int subIndex) {
        responseCapsuleTabClickEvent(topIndex, subIndex);
    }

    @Override
    public void onPageSelect(int curPage) {
        // A page change is reported exactly like a click, using the view's current position rather
        // than curPage.
        responseTabClickEvent();
    }

    @Override
    public void onPageReSelect(int curPage) {

    }

    @Override
    public void onPopItemSelect(int index) {
        // Here too the picked index is not used, and the event reports the view's current
        // position.
        responseTabClickEvent();
    }

    private WXTabBarView v6TabBarView;

    /**
     * The raw JSON string last accepted. It lets an unchanged value skip reparsing and shows
     * whether any data has been loaded yet.
     */
    private String mDataSource = "";

    @Override
    protected boolean setProperty(String key, Object param) {

        // Every property update first tries to pick up the type from the attributes. This sets the
        // view type before data is loaded, whatever order the properties arrive in.
        if(TextUtils.isEmpty(type)){
            // This local variable shadows the field, so the field is assigned explicitly below.
            String type = (String) getAttrs().get("type");
            if(!TextUtils.isEmpty(type)){
                this.type = type;
                setType(this.type);
            }
        }
        // If data is present but no type was given, the type falls back to "normal" so the data
        // can be shown.
        if(TextUtils.isEmpty(mDataSource) && getAttrs().get("dataSource")!=null){
            if(TextUtils.isEmpty(type)){
                // Here type refers to the field, because the local from the block above is out of
                // scope.
                type = "normal";
                setType(type);
            }
            String dataSource = getAttrs().get("dataSource").toString();
            setDataSource(dataSource);
        }

        // "type" and "statusTexts" are consumed here without calling super. "dataSource" is
        // applied again, but that returns early when the string is unchanged.
        switch (key) {
            case "type":
                return true;
            case "dataSource":
                setDataSource(WXUtils.getString(param, null));
                return true;
            case "statusTexts":
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    private boolean hasSetDataSource = false;


    /**
     * 设置数据源
     */
    @WXComponentProp(name = "dataSource")
    public void setDataSource(String tab) {
        if (!TextUtils.isEmpty(tab)) {
            // Identical data is ignored, so repeated property updates don't rebuild the tabs.
            if (mDataSource.equals(tab)){
                return;
            }

                // Status texts are read from the attributes only during a data update, so they
                // take effect only together with new data.
                if (getAttrs().get("statusTexts") != null) {
                    String statusTexts = (String) getAttrs().get("statusTexts");
                    if (!TextUtils.isEmpty(statusTexts))
                        v6TabBarView.setStatusTexts(statusTexts);
                }


                JSONArray jsonArray = null;
                try {
                    // Malformed JSON is swallowed. jsonArray stays null and the previous data is
                    // kept.
                    jsonArray = JSON.parseArray(tab);
                } catch (JSONException e) {
                }
                // An empty array also leaves the old data and mDataSource untouched, so the same
                // string is parsed again on the next call.
                if (jsonArray != null && jsonArray.size() != 0) {
                    mDataSource = tab;
                    mDataList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        //设置当前选中第几个
                        mDataList.add(jsonObject);
                        String category = jsonObject.getString("category");
                        // The selection follows the instance's mCategory. If several items match,
                        // the last one wins; if none match, mSelectIndex keeps its earlier value.
                        // For example, with categories a, b, c and mCategory "b", mSelectIndex
                        // becomes 1.
                        if (!TextUtils.isEmpty(category) && category.equals(((AliWXSDKInstance) getInstance()).mCategory)) {
                            mSelectIndex = i;
                        }
                    }
                    //设置默认bar
                    if (!TextUtils.isEmpty(type)) {
                        v6TabBarView.setData(mDataList, mSelectIndex, mSelectSubIndex);
                    }

                }
            }
        }

        @WXComponentProp(name = "selectIndex")
        public void setSelectIndex(String index) {
            // In subsection mode the top index cannot be changed through this attribute.
            if (type.equals(TAB_TYPE_MIDDLE)) {
                return;
            }
            if (!TextUtils.isEmpty(index)) {
                int selectIndex = WXUtils.getInt(index);
                if (selectIndex >= 0) {
                    mSelectIndex = selectIndex;
                    //设置默认bar
                    if (null != mDataList && mDataList.size() > 0) {
                        // Calls the view's own selection method instead of setData, so the items
                        // are not rebuilt.
                        v6TabBarView.setSelectIndex(mSelectIndex);
                    }
                }
            }
        }

        @WXComponentProp(name = "selectSubIndex")
        public void setSelectSubIndex(String index) {
            if (!TextUtils.isEmpty(index)) {
                int selectIndex = WXUtils.getInt(index);
                if (selectIndex >= 0) {
                    // The value is only stored here. It reaches the view on the next setData,
                    // which comes from setDataSource or setType.
                    mSelectSubIndex = selectIndex;
                }
            }
        }

        @WXComponentProp(name = "bgColor")
        public void setBgColor(String color) {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && v6TabBarView != null) {
                int newColor = WXResourceUtils.getColor(color);
                v6TabBarView.setTabBackgroundColor(newColor);
            }
        }

        @WXComponentProp(name = "indicatorColor")
        public void setIndicatorColor(String color) {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && v6TabBarView != null) {
                int newColor = WXResourceUtils.getColor(color);
                // A result of -1 is not applied, and the indicator keeps its current color.
                if (newColor != -1) {
                    v6TabBarView.setSelectedTabIndicatorColor(newColor);
                }
            }
        }

        @WXComponentProp(name = "textColor")
        public void setTextColor(String color) {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && v6TabBarView != null) {
                // Stored even when it cannot be applied yet. setTextSelectColor applies the pair
                // once the selected color arrives.
                normalColor = WXResourceUtils.getColor(color);
                if (selectedColor != -1) {
                    v6TabBarView.setTabTextColors(normalColor, selectedColor);
                }
            }
        }

        @WXComponentProp(name = "textSelectColor")
        public void setTextSelectColor(String color) {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && v6TabBarView != null) {
                // Mirrors setTextColor: the pair is applied only once the normal color is also
                // known.
                selectedColor = WXResourceUtils.getColor(color);
                if (normalColor != -1) {
                    v6TabBarView.setTabTextColors(normalColor, selectedColor);
                }
            }
        }

        @WXComponentProp(name = "type")
        public void setType(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Unknown type strings leave the view type unchanged, but the data is still pushed
            // again below.
            if (TAB_TYPE_NORMAL.equals(type)) {
                v6TabBarView.setType(0);
            } else if (TAB_TYPE_MIDDLE.equals(type)) { //中部顶层
                v6TabBarView.setType(1);
            } else if (TAB_TYPE_CASCADE.equals(type)) {
                v6TabBarView.setType(2);
            }
            // Pushes the current data again so the view redraws in the new layout.
            commitData();
        }

        private void commitData() {
            // Nothing is sent before data exists, so setting the type first is harmless.
            if (null != mDataList && mDataList.size() > 0) {
                v6TabBarView.setData(mDataList, mSelectIndex, mSelectSubIndex);
            }
        }

    /**
     * Replaces any earlier listener.
     */
    public void setOnAppointTargetTabListener(OnAppointTargetTabListener onAppointTargetTabListener) {
        this.mOnAppointTargetTabListener = onAppointTargetTabListener;
    }

    @Override
    public void onComputeStickyOffset(int stickyOffset,int resetRequestEvent) {

    }

    @Override
    public void onComputeStickyOffsetEnd() {
    }
}
