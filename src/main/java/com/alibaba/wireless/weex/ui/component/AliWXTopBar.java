/*
 * A Weex component for a top bar. Each constructor records it as the instance's mCrossHeader and
 * fetches the engine's activity nav bar setter, and creating the host view also registers it
 * through addCrossHeader. The "dataSource" attribute is a JSON object. Its first "barInfo" entry
 * gives the title, the backgrounds and a button count. Its "moreBtnList" is split into buttons
 * shown on the bar and buttons kept in the more menu. The built model goes to the view, and when a
 * nav bar setter exists, the first bar entry and the whole object are also handed to it as JSON
 * strings.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Collections;
import java.util.List;

public class AliWXTopBar extends WXComponent<WXTopBarView> {


    public AliWXTopBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
        ((AliWXSDKInstance)getInstance()).mCrossHeader = this;
        // Can be null when no setter is registered with the engine; setDataSource checks for that.
        navBarSetter = WXSDKEngine.getActivityNavBarSetter();
    }

    public AliWXTopBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        ((AliWXSDKInstance)getInstance()).mCrossHeader = this;
        navBarSetter = WXSDKEngine.getActivityNavBarSetter();
    }

    public AliWXTopBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        ((AliWXSDKInstance)getInstance()).mCrossHeader = this;
        navBarSetter = WXSDKEngine.getActivityNavBarSetter();
    }

    public AliWXTopBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        ((AliWXSDKInstance)getInstance()).mCrossHeader = this;
        navBarSetter = WXSDKEngine.getActivityNavBarSetter();
    }

    private IActivityNavBarSetter navBarSetter;

    private WXTopBarView v6TopBarView;

    @Override
    protected WXTopBarView initComponentHostView(Context context) {
        WXTopBarView v6TopBarView = new WXTopBarView(context, null);
        // More-button clicks get a listener that takes no action here.
        v6TopBarView.setOnOneOfMoreBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.v6TopBarView = v6TopBarView;
        ((AliWXSDKInstance)getInstance()).addCrossHeader(this);
        return v6TopBarView;
    }


    /**
     * 设置数据源
     */
    @WXComponentProp(name = "dataSource")
    public void setDataSource(String tab){
        if(TextUtils.isEmpty(tab)){
            return;
        }
        // fastjson's parseObject throws on malformed JSON, and nothing here catches it, so the
        // exception leaves the setter.
        JSONObject jsonObject = JSON.parseObject(tab);
        JSONArray barInfoJSONArray = jsonObject.getJSONArray("barInfo");
        JSONArray moreBtnJSONArray = jsonObject.getJSONArray("moreBtnList");
        // Without at least one bar entry, nothing changes, not even the view.
        if(barInfoJSONArray == null || barInfoJSONArray.size() == 0){
            return;
        }
        V6TopBarModel v6TopBarModel = new V6TopBarModel();
        String title = barInfoJSONArray.getJSONObject(0).getString("title");
        v6TopBarModel.setTitle(title);
        String titleBackground = barInfoJSONArray.getJSONObject(0).getString("titleBackground");
        v6TopBarModel.setTitleBackgroud(titleBackground);
        String topBarBackground = barInfoJSONArray.getJSONObject(0).getString("topBarBackground");
        v6TopBarModel.setTopBarBackground(topBarBackground);

        // A missing count becomes 0, which sends every more button to the more list.
        Integer rightMoreBtnCount = barInfoJSONArray.getJSONObject(0).getInteger("rightMoreBtnCount");
        rightMoreBtnCount = rightMoreBtnCount==null?0:rightMoreBtnCount;
        // Both lists start empty, so the model holds empty lists rather than null when
        // "moreBtnList" is absent.
        List barBtnList = Collections.emptyList();
        v6TopBarModel.setBarBtnList(barBtnList);
        List moreBtnList= Collections.emptyList();
        v6TopBarModel.setMoreBtnList(moreBtnList);

        if(moreBtnJSONArray != null) { //处理下方的数据
            // For example, with a count of 2 and five buttons, items 0–1 go on the bar and items
            // 2–4 go to the more list. With a count of 5, all five go on the bar and the more list
            // stays empty.
            if (rightMoreBtnCount > 0 && rightMoreBtnCount<= moreBtnJSONArray.size()) {
                //如果有数据直接切割，没有数据直接不处理

                barBtnList = moreBtnJSONArray.subList(0, rightMoreBtnCount);
                v6TopBarModel.setBarBtnList(barBtnList); //分发按钮

                if (rightMoreBtnCount < moreBtnJSONArray.size()) {
                    moreBtnList = moreBtnJSONArray.subList(rightMoreBtnCount, moreBtnJSONArray.size());
                    v6TopBarModel.setMoreBtnList(moreBtnList); //分发更多
                }
            } else {
                // A count of 0, a negative count, or a count larger than the list sends the whole
                // list to the more menu.
                moreBtnList = moreBtnJSONArray;
                v6TopBarModel.setMoreBtnList(moreBtnList); //分发更多
            }
        }


        v6TopBarView.setTopBarModel(v6TopBarModel);
        // The more button is shown after every successful update, even when the more list is
        // empty.
        v6TopBarView.showMoreBtn(true);
        if(navBarSetter!=null) {
            // The nav bar gets the first bar entry for its title and the full object for its more
            // items, both serialized back to JSON.
            navBarSetter.setNavBarTitle(barInfoJSONArray.getJSONObject(0).toJSONString());
           navBarSetter.setNavBarMoreItem(jsonObject.toJSONString());
        }

    }


}
