/*
 * Turns a store menu into a list of tab fragments, one per sub-item that has an action. Query
 * parameters from a mock URL are appended to each sub-item URL first. Each URL is then routed to
 * one fragment type in fixed order. The order is feeds fragment, wx-render fragment, Weex
 * fragment, and H5 fragment as the fallback.
 */
package com.alibaba.wireless.winport.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.alibaba.wireless.winport.config.WNConfig;
import com.alibaba.wireless.winport.helper.WXUrlHelper;
import com.alibaba.wireless.winport.monitor.WNWXRenderListener;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuItem;

import java.util.ArrayList;
import java.util.List;

public class WNFragmentFactory {

    /**
     * Returns null when the menu has no sub-items, otherwise a list that may be empty; sub-items
     * without an action, or whose URL yields no fragment, are skipped.
     */
    public static List<Fragment> createFragmentsWithMenuBean(String mockUrl, WNMenu menuBean) {
        if (menuBean == null
                || menuBean.getSubs() == null
                || menuBean.getSubs().isEmpty()) {
            return null;
        }

        // Stays null when the mock URL is empty, has no query, or fails to parse, so sub-item URLs
        // are then used unchanged.
        String[] mockParams = null;
        if (!TextUtils.isEmpty(mockUrl)) {
            // 可能存在解析错误
            try {
                Uri parse = Uri.parse(mockUrl);
                String query = parse.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    mockParams = query.split("&");
                }
            } catch (Exception parseException) {

            }
        }

        List<Fragment> fragments = new ArrayList<>();
        for (WNMenuItem subItem : menuBean.getSubs()) {
            if (subItem.getAction() == null) {
                continue;
            }

            String subItemUrl = subItem.getAction().getUri();
            if (mockParams != null && mockParams.length > 0) {
                // Example: mock query "memberId=1&debug=1&x=2" and sub URL "a/b" give
                // "a/b?debug=1&x=2"; identity parameters are skipped by prefix, so "memberIdX=5"
                // is dropped too.
                for (String mockParam : mockParams) {
                    if (mockParam.startsWith("memberId")
                            || mockParam.startsWith("pageId")
                            || mockParam.startsWith("bizId")
                            || mockParam.startsWith("pagePath")
                            || mockParam.startsWith("bizCode")) {
                        continue;
                    }

                    // The first appended parameter adds "?" when the URL has none; every later one
                    // uses "&".
                    if (!subItemUrl.contains("?")) {
                        subItemUrl = subItemUrl + "?" + mockParam;
                    } else {
                        subItemUrl = subItemUrl + "&" + mockParam;
                    }
                }
            }

            // The whole mock URL is passed on so the Weex branch can test it for "#feed".
            Fragment subFragment = createFragmentWithUrl(subItemUrl, mockUrl);
            if (subFragment != null) {
                fragments.add(subFragment);
            }
        }

        return fragments;
    }

    public static Fragment createFragmentWithUrl(String url, String orignalUrl) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 如果url是WinPort的Url，创建FeedsFragment对象
        if(url.contains("feeds.m.shop.example/page/winport.html")) {
            // The feeds fragment receives the full URL, the supplierMemberId query value (null if
            // absent) and a flag that disables refresh.
            String supplierMemberId = Uri.parse(url).getQueryParameter("supplierMemberId");
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("supplierMemberId", supplierMemberId);
            bundle.putString("disable_refresh","true");
            Fragment feedsFragment = new WNFeedsFragment();
            feedsFragment.setArguments(bundle);
            return feedsFragment;
        }

        Fragment fragment;
        // 判断WxRender
        if (WXUrlHelper.isWxRenderWithUrl(url)) {
            fragment = WNWxFragment.newInstance(url);
        } else {
            // 判断是否是Weex页面
            if (RocUtils.isWeex(url)) {
                fragment = PageHelper.getFrag(url, true, 0L);
                // 迷之逻辑：设置外层标题
                if (fragment instanceof WeexFragment) {
                    WeexFragment weexFragment = (WeexFragment) fragment;
                    // Only a WeexFragment gets the extra title and render listener; other fragment
                    // types from PageHelper are returned as they are.
                    if (!TextUtils.isEmpty(orignalUrl) && orignalUrl.contains("#feed")) {
                        weexFragment.setExtraTitle("/feed");
                    }
                    weexFragment.setRenderListener(new WNWXRenderListener(weexFragment));
                }

                // Prefetch starts only for Weex URLs and only while the global flag is on.
                if (WNConfig.sPrefetch) {
                    PrefetchXHelper.prefetch(url, "mtop");
                }

            } else {
                fragment = WNH5Fragment.newInstance(url);
            }
        }

        return fragment;
    }

    /**
     * Private so the factory is used only through its static methods.
     */
    private WNFragmentFactory() {

    }
}
