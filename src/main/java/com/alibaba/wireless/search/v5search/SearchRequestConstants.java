/*
 * Process-wide static state for search tracking: the current request id, tab, post flag and
 * navigation source. The helper methods derive an spm string and a request argument map from this
 * state. Any class can write the public static fields at any time, so these methods return
 * whatever was last written.
 */
package com.alibaba.wireless.search.v5search;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.v5search.view.SearchInputView;

import java.util.HashMap;

public class SearchRequestConstants {

    public static String REQUEST_ID;
    public static final String NAV_SOURCE_NORMAL = "NORMAL";
    public static final String NAV_SOURCE_HOT_WORD = "HOT_WORD";
    public static final String NAV_SOURCE_HISTORY = "HISTORY";
    public static final String NAV_SOURCE_HINT = "HINT";

    public static String CURRENT_TAB;
    public static volatile boolean isPost = false;

    /**
     * Expected to hold one of the NAV_SOURCE_* constants. getSpm returns an empty string for null
     * or any other value.
     */
    public static String navSource; // 在用户从“搜索框-搜索历史-热词-提示词”进入搜索结果页时进行区分

    /**
     * Builds "a262eq.<spmB>.<source>.0" from the configured spmB. For example, with navSource set
     * to HISTORY the result is "a262eq.<spmB>.history.0". The checks are independent, but at most
     * one can match because the constants differ.
     */
    public static String getSpm(Context context) {

        String spmB = SearchConfig.getInstance().getSpmB(context);

        String spm = "";
        if (NAV_SOURCE_HINT.equals(navSource)) {
            spm = "a262eq." + spmB + ".shading.0";
        }

        if (NAV_SOURCE_NORMAL.equals(navSource)) {
            spm = "a262eq." + spmB + ".searchbox.0";
        }

        if (NAV_SOURCE_HISTORY.equals(navSource)) {
            spm = "a262eq." + spmB + ".history.0";
        }

        if (NAV_SOURCE_HOT_WORD.equals(navSource)) {
            spm = "a262eq." + spmB + ".hotword.0";
        }

        return spm;
    }

    /**
     * Maps SearchInputView.type to a tab label: 0, 1 and 4 each have a label, and every other
     * value gives "".
     */
    public static String getSelectedType() {
        String retStr = "";
        switch (SearchInputView.type) {
            case 0:
                retStr = "产品";
                break;
            case 1:
                retStr = "供应商";
                break;
            case 4:
                retStr = "工业品牌";
                break;
            default:
                break;
        }
        return retStr;
    }

    public static HashMap<String, String> getArgs() {
        HashMap<String, String> args = new HashMap<String, String>(2);
        // requestId is always put, even when REQUEST_ID is null. The tab and currentTab entries
        // are added only when non-empty.
        args.put("requestId", REQUEST_ID);
        if (!TextUtils.isEmpty(SearchRequestConstants.getSelectedType())) {
            args.put("tab", SearchRequestConstants.getSelectedType());
        }
        if (!TextUtils.isEmpty(SearchRequestConstants.CURRENT_TAB)) {
            args.put("currentTab", SearchRequestConstants.CURRENT_TAB);
        }
        return args;
    }

}
