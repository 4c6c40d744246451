/*
 * Sends searches flagged with the vertical product "wapdaixiao" to an H5 search page instead of
 * the normal results. Other searches pass to the next link. The keyword is URL-encoded and added
 * as the key parameter. The flag is also set on the Intent.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 代销h5搜索
 */

public class DaixiaoSearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(SearchModel model) {
        // An empty keyword is left to later interceptors.
        if (TextUtils.isEmpty(model.getKeyWord())) {
            return false;
        }
        if (!"wapdaixiao".equals(model.getVerticalProductFlag())) {
            return false;
        }
        // If encoding fails, the key parameter is sent as an empty string.
        String encodedKeyWord = "";
        try {
            encodedKeyWord = URLEncoder.encode(model.getKeyWord(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("SearchInputView", "UnsupportedEncodingException");
        }
        HashMap<String, String> paras = new HashMap<>(1);
        Intent intent = new Intent();
        intent.putExtra("verticalProductFlag", "wapdaixiao");
        paras.put("key", encodedKeyWord);
        // Navigates with a null source context. It returns true, so no later interceptor runs for
        // this search.
        Nav.from(null).to(Tools.buildUri("http://daixiao.m.wholesale.example", paras), intent);
        return true;
    }
}
