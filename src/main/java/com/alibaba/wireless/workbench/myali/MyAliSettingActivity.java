/*
 * Hosts the buyer or seller settings view, whose title follows MyAliTools.isSeller(). onCreate
 * sets up the view, loads app recommendations and registers as a login listener, which onDestroy
 * removes. It uses custom enter and exit animations. Subclasses can change the config group and
 * add to the view through the protected hooks. A successful login callback closes the screen.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingView;

import java.util.HashMap;

public class MyAliSettingActivity extends V6BaseTitleActivity implements LoginListener {
    private MyAliSettingView mSettingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter animation; finish() plays the matching exit pair.
        overridePendingTransition(R.anim.setting_in, R.anim.setting_back_out);
        setContentView(R.layout.v5_myali_setting_layout);

        mSettingView = (MyAliSettingView) findViewById(R.id.v5_myali_settingview);
        mSettingView.setVisibility(View.VISIBLE);
        mSettingView.setPayVisible(MyAliTools.isBuyer(), true);
        loadAppRecommend();
        // Hook for subclasses, called after recommendations start loading.
        manageSettingView(mSettingView);

        // Paired with removeLoginListener in onDestroy.
        AliMemberHelper.getService().addLoginListener(this);
    }

    protected void manageSettingView(MyAliSettingView settingView) {

    }

    protected void loadAppRecommend() {
        mSettingView.loadAppRecommend();
    }

    /**
     * Subclasses can point isShowAlipayBind at another config group.
     */
    protected String getCommonConfigGroupName() {
        return "com.alibaba.mobile.common.configcenter.settings";
    }

    /**
     * Reads the "_default_" entry of the config group as a string map. It returns true only when
     * "bind_alipay" parses as true, ignoring case; a missing entry, key or empty value gives
     * false.
     */
    private boolean isShowAlipayBind() {
        JSON ret = SpacexServiceSupport.instance().getData(getCommonConfigGroupName(), "_default_");
        if (ret != null) {
            String str = ret.toString();
            if (!TextUtils.isEmpty(str)) {
                HashMap<String, String> bizdata = JSON.parseObject(str, HashMap.class);
                if (bizdata != null && bizdata.containsKey("bind_alipay")) {
                    String isOpen = bizdata.get("bind_alipay");
                    if (!TextUtils.isEmpty(isOpen)) {
                        return Boolean.parseBoolean(isOpen);
                    }
                }
            }
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliMemberHelper.getService().removeLoginListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.setting_back_in, R.anim.setting_out);
    }

    @Override
    protected String getCommonTitle() {
        if (MyAliTools.isSeller()) {
            return "卖家设置";
        } else {
            return "买家设置";
        }
    }

    //成功回调时直接finish()
    public void success() {
        finish();
    }

    public void cancel() {

    }

    public void failured() {

    }

    public void weedout() {

    }

    public boolean isOnlyCallback(){
        return false;
    }
}
