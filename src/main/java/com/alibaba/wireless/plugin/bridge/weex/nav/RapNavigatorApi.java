/*
 * Exposes the navigation bridge calls a plugin page can invoke: opening a page, going back,
 * returning to a level, closing the plugin, and editing the navigation bar. Each call takes a JSON
 * string and a callback. push validates the JSON and checks the target URL against a whitelist of
 * regular expressions before handing it to Nav. The back and close calls read an index and an
 * animated flag and forward them to the shared page context. Navigation bar calls are passed
 * unchanged to the page context's navigator setter when one exists.
 */
package com.alibaba.wireless.plugin.bridge.weex.nav;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.pkg.model.PluginConfig;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * Navigator Bridge API
 *
 */

public class RapNavigatorApi extends ApiPlugin {

    /**
     * RAP.Navigator.push
     */
    @RapPluginAnno
    public void push(String param, CallbackContext callback) {
        // One result object serves every failure branch below, with only its code and message set
        // differently: an empty url gives RAP_INVALID_PARAM, and every other rejection uses
        // RAP_FAILURE.
        BridgeResult result = new BridgeResult();
        if (TextUtils.isEmpty(param)) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("params is empty");
            callback.fail(result);
            return;
        }
        // If parsing yields no config object, the call fails with RAP_FAILURE and no error
        // message.
        PluginConfig config = JSONObject.parseObject(param, PluginConfig.class);
        if (config == null) {
            result.setErrorCode("RAP_FAILURE");
            callback.fail(result);
            return;
        }
        String url = config.getUrl();
        if (TextUtils.isEmpty(url)) {
            result.setErrorMsg("url is empty");
            result.setErrorCode("RAP_INVALID_PARAM");
            callback.fail(result);
            return;
        }
        // The app key comes from the hosting page context and is needed later when RapUrlParser
        // rewrites the matched URL, so a missing key stops the call before any navigation.
        String appKey = mPageContext.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("app key is null");
            callback.fail(result);
            return;
        }
        // 原始 json 参数随 intent 一并传给目标页面
        Intent intent = new Intent();
        intent.putExtra("plugin_params", param);

        // The whitelist is read from remote configuration under the namespace and key shown,
        // defaulting to null. It is expected to be a JSON object holding a urlList array whose
        // entries carry a source regular expression.
        JSONObject urlListConfig = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.rap", "navigatorWhitelist", null);
        // With no remote value, a built-in list is parsed from the literal below so that a URL can
        // still be checked.
        if (urlListConfig == null) {
            try {
                urlListConfig = JSONObject.parseObject("{\n" +
                        "    \"_i_min_v_\": \"7.6.0\",\n" +
                        "    \"_i_max_v_\": \"9.9.9\",\n" +
                        "    \"urlList\": [{\n" +
                        "        \"source\": \"^https?://m\\\\.1688\\\\.com/offer/(\\\\w+)\\\\.html?\",\n" +
                        "        \"desc\": \"商品详情\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"rap:///.*\",\n" +
                        "        \"desc\": \"当前插件内部其他页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"tel:.*\",\n" +
                        "        \"desc\": \"拨打电话\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://detail\\\\.1688\\\\.com/offer/(\\\\w+)\\\\.html?\",\n" +
                        "        \"desc\": \"商品详情\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://air\\\\.1688\\\\.com/apps/.*\",\n" +
                        "        \"desc\": \"官方页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://h5\\\\.m\\\\.1688\\\\.com/trade/.*\",\n" +
                        "        \"desc\": \"交易页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://cui\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"ROC页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://trade\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"交易页面2\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://refund\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"退款详情\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://offer\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"offer\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://yunying\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"旺铺装修\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://winport\\\\.m\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"旺铺\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^rap://opencategory/.*\",\n" +
                        "        \"desc\": \"rap协议类目\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://h5\\\\.m\\\\.1688\\\\.com/offer/.*\",\n" +
                        "        \"desc\": \"商品发布\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://rule\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"规则页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://lark\\\\.alipay\\\\.com/rap/docs/.*\",\n" +
                        "        \"desc\": \"云雀\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://mms\\\\.pinduoduo\\\\.com/.*\",\n" +
                        "        \"desc\": \"拼多多\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://oauth\\\\.taobao\\\\.com/.*\",\n" +
                        "        \"desc\": \"授权\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://fuwu\\\\.taobao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘宝插件服务市场\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://fuwu\\\\.m\\\\.taobao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘宝插件服务市场\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://m-fuwu\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"1688插件服务市场手机版\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://fuwu\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"1688插件服务市场手机版\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://view\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"ocms 平台页面\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://iytest\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘平台爱用交易\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://trade\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘平台爱用交易\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://item\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘平台爱用商品、多平台\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://iyitemtest\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"淘平台爱用商品、多平台\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://zk1688\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"代发助手回调\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://devweb1688\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"代发助手回调\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://mmg\\\\.pinduoduo\\\\.com/.*\",\n" +
                        "        \"desc\": \"三方铺货\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://m\\\\.1688\\\\.com/winport/company/.*\",\n" +
                        "        \"desc\": \"公司简介\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://item\\\\.aiyongbao\\\\.com/.*\",\n" +
                        "        \"desc\": \"爱用回调地址\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://mai\\\\.pinduoduo\\\\.com/.*\",\n" +
                        "        \"desc\": \"拼多多回调\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://sycm\\\\.1688\\\\.com/.*\",\n" +
                        "        \"desc\": \"生意参谋流量图表\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://oauth\\\\.m\\\\.taobao\\\\.com/.*\",\n" +
                        "        \"desc\": \"授权\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://fjdaze\\\\.com/.*\",\n" +
                        "        \"desc\": \"大泽-应用市场\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^http?://1688discerning\\\\.superboss\\\\.cc/.*\",\n" +
                        "        \"desc\": \"慧眼识货-超级店长\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://page\\\\.1688\\\\.com/html/.*\",\n" +
                        "        \"desc\": \"申请店铺分销商\"\n" +
                        "    }, {\n" +
                        "        \"source\": \"^https?://trade\\\\.1688\\\\.com/order/cashier\\\\.htm/.*\",\n" +
                        "        \"desc\": \"完成订单支付\"\n" +
                        "    }],\n" +
                        "    \"_spacex_timestamp_\": 1550984926192\n" +
                        "}");
            } catch (Exception e) {
                // A parse failure leaves urlListConfig null, which ends in the not-in-white-list
                // failure below. The toast appears only when Global.isDebug() is true.
                if(Global.isDebug()) {
                    ToastUtil.showToast("兜底白名单配置失效");
                }
            }
        }
        // A config without a urlList key is treated the same as a URL that matches no entry.
        if (urlListConfig != null && urlListConfig.containsKey("urlList")) {
            JSONArray urlList = urlListConfig.getJSONArray("urlList");

            if (inList(url, urlList)) {
                // Only a whitelisted URL is rewritten with the app key and opened. The raw JSON
                // params travel in the intent built above.
                url = RapUrlParser.parseLinkUrl(url, appKey);
                Nav.from(mContext).to(Uri.parse(url), intent);
                // clearTop runs only after the navigation request has been issued, and only when
                // the config asks for it.
                if (config.isClearTop()) {
                    mPageContext.clearTop();
                }
            } else {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg("not in white list");
                callback.fail(result);
            }
        } else {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("not in white list");
            callback.fail(result);
        }
    }

    /**
     * 判断给定的字符串是否在List中
     *
     * @param url     给定的字符串
     * @return true在，false不在
     */
    private boolean inList(String url, JSONArray urlList) {
        // Each entry's source is compiled as a regular expression and tested with lookingAt, which
        // anchors at the start of url but not at its end. For example, source "tel:.*" accepts
        // "tel:123", while "xtel:1" fails because matching must begin at index 0. Entries that are
        // not JSON objects or that have no source are skipped, and an empty array returns false.
        for (Object whiteItem : urlList) {
            if (whiteItem instanceof JSONObject) {
                JSONObject data = (JSONObject) whiteItem;
                String source = data.getString("source");
                if (source != null && Pattern.compile(source).matcher(url).lookingAt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * RAP.Navigator.pop
     */
    @RapPluginAnno
    public void pop(String param, CallbackContext callback) {
        // An unparseable or null param fails with RAP_FAILURE and an empty message before any page
        // is touched.
        JSONObject jo = JSONObject.parseObject(param);
        if (jo == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callback);
            return;
        }
        // getIntValue returns 0 when index is absent, so both a missing index and an explicit 0
        // become 1. For example, {} pops one page, while {"index":3} passes 3 to finishPage.
        int index = jo.getIntValue("index");
        if (index == 0) {
            index = 1;
        }
        // animated is read as a boxed Boolean so that an absent key can be told apart from false
        // and defaulted to true. popTo and close use the same default.
        Boolean animated = jo.getBoolean("animated");
        if (animated == null) {
            animated = true;
        }
        mPageContext.finishPage(index, animated);
        // Success is reported only after finishPage has returned.
        BridgeResultUtils.sendSuccessResult(callback);
    }

    /**
     * RAP.Navigator.popTo
     */
    @RapPluginAnno
    public void popTo(String param, CallbackContext callback) {
        // Like pop, a body that does not parse to an object fails with an empty message.
        JSONObject jo = JSONObject.parseObject(param);
        if (jo == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callback);
            return;
        }
        // Unlike pop, index 0 is accepted and passed straight to popTo, and 0 is also what a
        // missing key yields. Only negative values such as -1 are rejected.
        int index = jo.getIntValue("index");
        if (index < 0) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "index must >= 0", callback);
            return;
        }
        Boolean animated = jo.getBoolean("animated");
        if (animated == null) {
            animated = true;
        }
        mPageContext.popTo(index, animated);
    }

    /**
     * RAP.Navigator.close
     */
    @RapPluginAnno
    public void close(String param, CallbackContext callback) {
        // Only the animated flag is used from the JSON. Any other keys are ignored.
        JSONObject jo = JSONObject.parseObject(param);
        if (jo == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callback);
            return;
        }
        Boolean animated = jo.getBoolean("animated");
        if (animated == null) {
            animated = true;
        }
        mPageContext.closePlugin(animated);
    }

    /**
     * RAP.Navigator.setTitle
     */
    @RapPluginAnno
    public void setTitle(String param, CallbackContext callback) {
        // When the page context has no navigation bar setter, the call does nothing and the
        // callback is not invoked here. Otherwise the raw param string and the callback go to the
        // setter, which reports the result.
        INavigatorSetter setter = mPageContext.getNavigatorBarSetter();
        if (setter != null) {
            setter.setTitle(param, callback);
        }
    }

    /**
     * RAP.Navigator.addRightItem
     */
    @RapPluginAnno
    public void addRightItem(String param, CallbackContext callback) {
        // Uses the same delegation as setTitle: the setter receives the unparsed JSON and answers
        // the callback itself.
        INavigatorSetter setter = mPageContext.getNavigatorBarSetter();
        if (setter != null) {
            setter.addRightItem(param, callback);
        }
    }

    /**
     * RAP.Navigator.removeRightItem
     */
    @RapPluginAnno
    public void removeRightItem(String param, CallbackContext callback) {
        // Uses the same delegation as setTitle, with the raw param identifying what to remove.
        INavigatorSetter setter = mPageContext.getNavigatorBarSetter();
        if (setter != null) {
            setter.removeRightItem(param, callback);
        }
    }

    /**
     * RAP.Navigator.reload
     */
    @RapPluginAnno
    public void reload(String param, CallbackContext callback) {
        // 不做任何处理
    }
}
