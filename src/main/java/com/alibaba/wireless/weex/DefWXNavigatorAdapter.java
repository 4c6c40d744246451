package com.alibaba.wireless.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * Navigator of a Weex page that shows no title bar: it opens the pages the page pushes and leaves
 * every bar call unhandled.
 */
public class DefWXNavigatorAdapter implements IActivityNavBarSetter {
    @Override
    public boolean push(String param) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            String url = jsonObject == null ? null : jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                Nav.from(null).to(Uri.parse(url));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean pop(String param) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String param) {
        return false;
    }
}
