/*
 * Routes navigation URLs for the search input page and the search result page to local activities.
 * intercept checks the URL text for the input-page path first, then for the result-page path, and
 * returns false for any other URL. Both handlers copy every query parameter into the intent as a
 * string extra, start the activity themselves and return true. The static SearchAB.useNewAkSearch
 * switch chooses between the old and new pages. An input-page URL can change that switch through
 * its __useNewAkSearch__ parameter, and the new value also governs later result-page routing.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity;
import com.alibaba.wireless.search.aksearch.util.PrefetchStatistic;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;
import java.util.Set;

public class SearchInputInterceptor implements Interceptor {

    /**
     * Matched with contains rather than equality, so any scheme, prefix or query string around
     * this path still matches.
     */
    private static final String INPUT_URL_HTTP = "search.m.market.example/input/index.htm";
    /**
     * Result-page path, also matched as a substring of the whole URL.
     */
    private static final String RP_URL_HTTP = "search.m.market.example/index.htm";// 搜索结果页

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String urlString = uri.toString();
        if (urlString.contains(INPUT_URL_HTTP)) {
            return interceptInputPage(context, uri, intent);
        }else if(urlString.contains(RP_URL_HTTP)){
            return interceptResultPage(context, uri, intent);
        }

        return false;
    }

    private boolean interceptInputPage(Context context, Uri uri, Intent intent) {
        Log.d("SearchInputInterceptor", "android.alibaba.action.search.input:" + SearchAB.useNewAkSearch);
        // Only the exact strings "true" and "false" change the switch. Any other value, or a
        // missing parameter, keeps the previous setting, and a change stays in the static field
        // for later navigations.
        String useNewSearchStr = uri.getQueryParameter("__useNewAkSearch__");
        if ("true".equals(useNewSearchStr)) {
            SearchAB.useNewAkSearch = true;
        } else if ("false".equals(useNewSearchStr)) {
            SearchAB.useNewAkSearch = false;
        }

        // Each query parameter becomes a string extra; for a repeated name, getQueryParameter
        // gives only its first value.
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        // Picks the new input activity or the legacy one; both are named SearchInputActivity but
        // live in different packages.
        if (SearchAB.useNewAkSearch) {
            intent.setClass(context, SearchInputActivity.class);
        } else {
            intent.setClass(context, com.alibaba.wireless.search.v5search.SearchInputActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
        return true;
    }

    private boolean interceptResultPage(Context context, Uri uri, Intent intent) {
        // The dynamic result page is used only when the new search is off and some activity
        // answers that action. Otherwise the new result page is used, and its launch also records
        // a start timestamp.
        if (!SearchAB.useNewAkSearch
                && isActionSupport(context, "com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity")) {
            intent.setAction("com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity");
        }else {
            intent.setAction("com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity");
            //起始时间埋点
            PrefetchStatistic.setStartTimestamp(System.currentTimeMillis());
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the intent to this app's package keeps the implicit action from resolving to
        // activities in other apps.
        intent.setPackage(context.getPackageName());
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (!CollectionUtil.isEmpty(queryParameterNames)) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                intent.putExtra(key, value);
            }
        }
        context.startActivity(intent);
        return true;
    }


    /**
     * Asks the PackageManager whether any activity accepts this action with the default category;
     * an empty result list gives false.
     */
    private boolean isActionSupport(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    @Override
    public String getKey() {
        return "search_input";
    }

    @Override
    public void setConfig(String jsonString) {

    }
}
