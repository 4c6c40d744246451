/*
 * Sends a search straight to a configured page when the keyword matches a remote switch entry.
 * onInit reads the config once into an array of objects, each with keyword and url. onSearch scans
 * it for the first match. On a match, it navigates to that URL, logs a "directJump" click and ends
 * the chain. Otherwise the search passes on.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;

/**
 * 支持从spacex控制搜索直达页面
 */
public class DirectJumpSearchInterceptor extends AbstractSearchInterceptor {

    /**
     * Stays null when the config is missing, and then no keyword matches.
     */
    private JSONArray spaceXDirectJumpArray;

    @Override
    public void onInit(){
        // Calls the base first so later links in the chain are also initialised.
        super.onInit();
        // The cast assumes the config value is a JSON object; any other type would throw here.
        JSONObject switchJson = (JSONObject) SpacexServiceSupport.instance().getData("search", "search_direct_jump", null);
        if (switchJson != null) {
            spaceXDirectJumpArray = switchJson.getJSONArray("search_direct_jump_array");
        }
    }

    @Override
    public boolean onSearch(SearchModel model) {
        if (TextUtils.isEmpty(model.getKeyWord())) {
            return false;
        }
        JSONObject item;
        String jumpUrl = null;
        if (spaceXDirectJumpArray != null) {
            for (int i = 0; i < spaceXDirectJumpArray.size(); ++i) {
                item = spaceXDirectJumpArray.getJSONObject(i);
                // Only the typed keyword is trimmed. The comparison is exact and case-sensitive,
                // so " shoes " matches an entry "shoes" but "Shoes" does not. Null entries are
                // skipped.
                if (item != null && model.getKeyWord().trim().equals(item.getString("keyword"))) {
                    jumpUrl = item.getString("url");
                    break;
                }
            }
        }

        // A matching entry with an empty url counts as no match.
        if (!TextUtils.isEmpty(jumpUrl)) {
            Navn.from().to(Uri.parse(jumpUrl));
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("text", model.getKeyWord());
            args.put("clickType", "directJump");
            // The spm-cnt B segment comes from the current page name rather than the search
            // context.
            args.put("spm-cnt", SpmDataCenter.getInstance().getSpmA() + "."
                    + SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName())
                    + ".searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", args);
            return true;
        }
        // No matching entry, so the next interceptor runs.
        return false;
    }
}
