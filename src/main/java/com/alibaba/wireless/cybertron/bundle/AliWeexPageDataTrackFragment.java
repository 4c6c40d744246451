/*
 * A Weex page fragment that reports page enter and leave to DataTrack as its user-visible hint
 * changes. pageAppear records the page name, URL and enter event, and it registers navAdapter as
 * the global Weex nav-bar setter. Leaving through pageDisappear or a false hint reports the leave
 * and unregisters the setter. The page name comes from the "page_name" argument, or from the URL
 * when that is empty, and updatePageProperties registers the root component's spmId under that
 * name.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWeexPageFragment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.ui.component.WXComponent;

public class AliWeexPageDataTrackFragment extends AliWeexPageFragment{

    /**
     * Filled from the "page_name" argument in onActivityCreated; getPageName falls back to the URL
     * while it is empty.
     */
    String pageName;




    /**
     * Only push is handled: it opens "url" right away and "nextUrl" 100 ms later, and it returns
     * true even when the params fail to parse. Every other nav-bar call returns false.
     */
    private IActivityNavBarSetter navAdapter = new IActivityNavBarSetter() {
        @Override
        public boolean push(String params) {
            try{
                JSONObject jsonObject = JSON.parseObject(params);
                String url = jsonObject.getString("url");
                final String nextUrl = jsonObject.getString("nextUrl");
                if(!TextUtils.isEmpty(url)){
                    Nav.from((Context) null).to(Uri.parse(url));
                }
                if(!TextUtils.isEmpty(nextUrl)){
                    // The second navigation is posted with a delay, so it starts 100 ms after the
                    // first one has been requested.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Nav.from((Context) null).to(Uri.parse(nextUrl));
                        }
                    },100);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean pop(String params) {
            return false;
        }

        @Override
        public boolean setNavBarLeftItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarLeftItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarRightItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarRightItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarMoreItem(String params) {
            return false;
        }

        @Override
        public boolean clearNavBarMoreItem(String params) {
            return false;
        }

        @Override
        public boolean setNavBarTitle(String params) {
            return false;
        }
    };
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle !=null){
            this.pageName = bundle.getString("page_name");
        }
    }

    /**
     * Left empty so the parent's page-name update does not run; the name is reported in pageAppear
     * instead.
     */
    @Override
    protected void updatePageName() {

    }

    @Override
    protected void pageDisappear() {
        // A leave is reported only while the fragment is visible and attached, which matches the
        // conditions under which pageAppear reports an enter.
        if (!getUserVisibleHint() || getActivity()==null) {
            return;
        }
        DataTrack.getInstance().pageLeave(getActivity());
        WXSDKEngine.setActivityNavBarSetter(null);
    }

    public void pageAppear() {
        if(!getUserVisibleHint()|| getActivity() ==null){
            return;
        }
        DataTrack.getInstance().pageEnter(getActivity(),getPageName());
        DataTrack.getInstance().updatePageName(getActivity(),getPageName());
        if(!TextUtils.isEmpty(getUrl())){
            DataTrack.getInstance().updatePageUrl(getActivity(),getUrl());
        }
        // The setter is a static on WXSDKEngine and is cleared on every leave, so push requests
        // are routed only while this page is shown.
        WXSDKEngine.setActivityNavBarSetter(navAdapter);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the fragment is attached, the hint is recorded but no tracking happens.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            DataTrack.getInstance().pageLeave(getActivity());
            WXSDKEngine.setActivityNavBarSetter(null);
        }
    }


    @Override
    protected void updatePageProperties() {
        WXComponent rootComponent = mWXSDKInstance.getRootComponent();
        if(rootComponent !=null){
            String spm = (String) rootComponent.getAttrs().get("spmId");
            if(!TextUtils.isEmpty(spm)){
                // Page-level SPM gets ".0.0" appended, so "a.b" becomes "a.b.0.0", registered
                // under "Page_" plus the page name.
                spm = spm+".0.0";
                String pageState = "Page_" + this.getPageName();
                SpmDataCenter.getInstance().addSpm(pageState, spm, "custom", "page");
            }
        }

    }
    private String getPageName(){
        if(!TextUtils.isEmpty(pageName)){
            return pageName;
        }else{
            return getUrl();
        }
    }
}
