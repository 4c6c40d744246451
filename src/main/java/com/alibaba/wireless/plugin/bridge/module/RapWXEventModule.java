/*
 * Handles openURL calls from page JavaScript. For pages hosted in a RapWXSdkInstance, the URL is
 * checked against a regex whitelist read from the "navigatorWhitelist" entry of
 * SpacexServiceSupport data. A URL that passes is rewritten with the page's app key and opened
 * through Nav; one that fails is dropped, with a toast only in debug builds. Pages in any other
 * instance hand the URL to AliWeex's event module adapter without that check.
 */
package com.alibaba.wireless.plugin.bridge.module;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RapWXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {

        if (mWXSDKInstance != null && mWXSDKInstance instanceof RapWXSdkInstance) {
            WXPageContextImpl pageContext = ((RapWXSdkInstance) mWXSDKInstance).getPageContext();
            // A null pageContext ends the call with nothing opened and no fallback to the adapter.
            if (pageContext != null) {
                // 不在白名单中的url置空
                String allowedUrl = url;
                // The whitelist is read on every call. A missing config object, or one without an
                // "urlList" key, blanks the URL, so navigation is refused when the config is
                // absent.
                if (!TextUtils.isEmpty(allowedUrl)) {
                    JSONObject obj = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.rap", "navigatorWhitelist", null);
                    if (obj != null) {
                        if (obj.containsKey("urlList")) {
                            JSONArray urlList = obj.getJSONArray("urlList");
                            if (!inList(allowedUrl, urlList)) {
                                allowedUrl = "";
                            }
                        } else {
                            allowedUrl = "";
                        }
                    } else {
                        allowedUrl = "";
                    }
                }

                // An empty incoming url is also refused here, since it stays empty through the
                // check.
                if (!TextUtils.isEmpty(allowedUrl)) {
                    String pageUrl = RapUrlParser.parseLinkUrl(allowedUrl, pageContext.getAppKey());
                    Nav.from(null).to(Uri.parse(pageUrl));
                } else {
                    if (Global.isDebug()) {
                        ToastUtil.showToast("url 不在白名单：url:" + url);
                    }
                }
            }
        } else {
            IEventModuleAdapter adapter = AliWeex.getInstance().getEventModuleAdapter();
            // A missing adapter leaves the call as a no-op.
            if (adapter != null) {
                adapter.openURL(mWXSDKInstance.getContext(), url);
            }
        }
    }

    private boolean inList(String url, JSONArray urlList) {
        boolean in = false;
        for (Object obj : urlList) {
            if (obj instanceof JSONObject) {
                String source = ((JSONObject) obj).getString("source");
                Pattern pattern = Pattern.compile(source);

                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    in = true;
                    break;
                }
            }
        }
        return in;
    }
}
