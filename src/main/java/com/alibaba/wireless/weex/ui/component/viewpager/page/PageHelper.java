/*
 * Builds WeexFragment pages for a pager from a URL. Each getFrag overload passes defaults down to
 * the six-argument version, which packs the flags, the processed URL under several keys, a page id
 * and every query parameter of the URL into the fragment's arguments. onFragSelected and
 * onFragUnselected pass pager selection changes on to a page and ignore null.
 */
package com.alibaba.wireless.weex.ui.component.viewpager.page;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.HashMap;
import java.util.Set;

public class PageHelper {

    /**
     * The overloads fill in isSinglePage false, then customOpt null, then rocId null. A null rocId
     * makes the full method generate a new id.
     */
    public static Fragment getFrag(String url, boolean canLoadPage, long delayLoad) {
        return getFrag(url, false, canLoadPage, delayLoad);
    }

    public static Fragment getFrag(String url, boolean isSinglePage, boolean canLoadPage, long delayLoad) {
        return getFrag(url, isSinglePage, canLoadPage, delayLoad, null);
    }

    public static Fragment getFrag(String url, boolean isSinglePage, boolean canLoadPage, long delayLoad, HashMap<String, String> customOpt) {
        return getFrag(url,null,isSinglePage,canLoadPage,delayLoad,customOpt);
    }


    public static Fragment getFrag(String url,String rocId, boolean isSinglePage, boolean canLoadPage, long delayLoad, HashMap<String, String> customOpt) {
        Bundle params = new Bundle();

        // The processed URL, not the given one, is what gets stored and parsed for query
        // parameters below.
        String strUrl = RocUtils.getPressUrl(url);
        params.putBoolean("canLoadPage", canLoadPage);
        params.putLong("delayLoad", delayLoad);
        params.putBoolean("isSinglePage", isSinglePage);

        params.putString("__url__",strUrl);
        params.putString("__existtitle__","1");
        params.putString("URL", strUrl);
        // A null or empty rocId gets a fresh RocDService id, so every page carries some id.
        if(!TextUtils.isEmpty(rocId)) {
            params.putString("__rocid__",rocId);
        }else{
            params.putString("__rocid__", RocDService.generateId());
        }

        if(customOpt != null) {
            params.putSerializable(WeexFragment.FRAGMENT_ARG_CUSTOM_OPT, customOpt);
        }
        params.putString(RocAirInterceptor.WEEX_URL,strUrl);
        Uri uri = Uri.parse(strUrl);

        String isUsePreload = uri.getQueryParameter(WeexFragment.WEEX_PRELOAD);
        // Only the exact string "true" sets the boolean flag.
        if("true".equals(isUsePreload)){
            params.putBoolean(WeexFragment.WEEX_PRELOAD, true);
        }

        // Query parameters are written last, so one whose name matches a key already set replaces
        // that value with its string.
        Set<String> names = uri.getQueryParameterNames();
        for(String key:names){
            // Android's Uri returns the first decoded value when a name repeats.
            String value = uri.getQueryParameter(key);

            params.putString(key,value);

        }



        WeexFragment weexFragment = new WeexFragment();
        weexFragment.setArguments(params);

        return weexFragment;
    }

    public static void onFragSelected(WeexFragment weexFragment, boolean isLastSelected) {
        if (weexFragment != null) {
            weexFragment.onPageItemSelected(isLastSelected);
        }
    }

    public static void onFragUnselected(WeexFragment weexFragment) {
        if (weexFragment != null) {
            weexFragment.onPageItemUnselected();
        }
    }


}
