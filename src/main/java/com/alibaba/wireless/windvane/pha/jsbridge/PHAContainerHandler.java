/*
 * Routes named JS bridge actions from a WindVane web view to operations on the PHA tab container
 * and its page fragments. The action name selects one nested handler from a static map. Each
 * handler reaches the container or fragment manager from the Context through inherited lookups. It
 * then finds the fragment tied to the calling web view or to an index, and either registers a
 * listener that posts events back to JavaScript, forwards a message to other page web views or the
 * JS engine, or applies new page data. Where a handler reports a result, it does so through the
 * IDataCallback.
 */
package com.alibaba.wireless.windvane.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * PHA容器相关的JSBridge处理类
 */
public class PHAContainerHandler implements IJSBridgeHandler {
    /**
     * Action name to handler, filled once in the static block below and only read afterwards in
     * this code. The keys are the names JavaScript sends, so the swiper actions map to the view
     * pager handlers.
     */
    private static HashMap<String, IJSBridgeHandler> mHandler = new HashMap<>();

    static {
        mHandler.put("setAppData", new SetAppData());
        mHandler.put("registerOnPageAppear", new RegisterOnPageAppear());
        mHandler.put("registerOnPageDisappear", new RegisterOnPageDisappear());
        mHandler.put("showSplashView", new ShowSplashView());
        mHandler.put("hideSplashView", new HideSplashView());
        mHandler.put("registerOnSwiperChange", new RegisterOnViewPagerChange());
        mHandler.put("setCurrentSwiperItem", new SetCurrentViewPagerItem());
        mHandler.put("postMessage", new PostMessage());
        mHandler.put("updatePageProperties", new UpdatePageProperties());
    }

    @Override
    public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
        // An action that is not in the map is dropped: no handler runs and the callback is never
        // called.
        IJSBridgeHandler handler = mHandler.get(action);
        if (handler != null) {
            handler.handle(activity, webView, action, argument, callback);
        }
    }

    /**
     * Passes the "data" string of a JSON argument such as {"data":"..."} to the tab container as
     * its app manifest.
     */
    private static class SetAppData extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(argument);
                String data = jsonObject.getString("data");
                // Missing or empty data skips the update but still reports success at the end;
                // only a parse error reports onFail.
                if (!TextUtils.isEmpty(data)) {
                    ITabContainer iTabContainer = getTabContainer(activity);
                    if (iTabContainer != null) {
                        iTabContainer.setAppManifest(data);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }
        }
    }

    /**
     * Finds each page fragment whose web view is the calling one and makes it notify that web view
     * with "onPHAPageAppear" when the page appears.
     */
    private static class RegisterOnPageAppear extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, final IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            ITabContainer iTabContainer = getTabContainer(activity);
            if (iTabContainer != null) {
                // Success is reported after this loop even when no fragment matched, so a call
                // from a web view outside the container still gets onSuccess.
                List<IPageFragment> iPageFragments = iTabContainer.getPageFragments();
                for (IPageFragment iPageFragment : iPageFragments) {
                    IWebView iWebView = iPageFragment.getWebView();
                    // Compares object identity, so only the exact view instance hosted by the
                    // fragment matches.
                    if (iWebView != null && webView == iWebView.getWebView()) {
                        iPageFragment.registerPageAppearListener(new IPageFragment.OnPageAppearListener() {

                            @Override
                            public void onAppear(int index) {
                                if (webView != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    // The fragment supplies the index, so appearing at index 2
                                    // sends {"index":2} as the event payload.
                                    jsonObject.put("index", index);
                                    WVStandardEventCenter.postNotificationToJS(webView, "onPHAPageAppear", jsonObject.toJSONString());
                                }
                            }
                        });
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Same pattern as the appear handler, but the listener fires on disappearance and posts
     * "onPHAPageDisappear" with {"index":n}.
     */
    private static class RegisterOnPageDisappear extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, final IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            ITabContainer iTabContainer = getTabContainer(activity);
            if (iTabContainer != null) {
                List<IPageFragment> iPageFragments = iTabContainer.getPageFragments();
                for (IPageFragment iPageFragment : iPageFragments) {
                    IWebView iWebView = iPageFragment.getWebView();
                    // Identity match on the calling web view, as in the appear handler.
                    if (iWebView != null && webView == iWebView.getWebView()) {
                        iPageFragment.registerPageDisappearListener(new IPageFragment.OnPageDisappearListener() {
                            @Override
                            public void onDisappear(int index) {
                                if (webView != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("index", index);
                                    WVStandardEventCenter.postNotificationToJS(webView, "onPHAPageDisappear", jsonObject.toJSONString());
                                }
                            }
                        });
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    private static class ShowSplashView extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            // Shows the splash view through the container if one is found. This handler and the
            // hide handler below never call the callback.
            IPHAContainer iphaContainer = getTabContainer(activity);
            if (iphaContainer != null) {
                iphaContainer.checkAndShowSplashView();
            }
        }
    }

    private static class HideSplashView extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            IPHAContainer iphaContainer = getTabContainer(activity);
            if (iphaContainer != null) {
                iphaContainer.hideSplashView();
            }
        }
    }

    /** The argument as a JSON object, or null when it is null or not a JSON object. */
    private static JSONObject parseObjectOrNull(String argument) {
        try {
            return JSONObject.parseObject(argument);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Attaches a page change listener to the view pager fragment at the requested "index" under
     * the tab fragment. Each later swipe notifies that pager's header web view and the container's
     * JS side.
     */
    private static class RegisterOnViewPagerChange extends AbstractJSBridgeHandler {

        @Override
        public void handle(final Context activity, final IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            FragmentManager fragmentManager = getFragmentManager(activity);
            if (fragmentManager != null) {
                // If the argument is null or not a JSON object, no index is read and the
                // callback gets onFail below.
                JSONObject jsonObject = parseObjectOrNull(argument);
                // A missing "index" leaves this null, and the check below rejects it, like a
                // negative index, with onFail.
                Integer index = jsonObject != null ? jsonObject.getInteger("index") : null;
                Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                if (fragment != null && index != null && index >= 0) {
                    // Only direct children of the tab fragment are searched; the first
                    // ViewPagerFragment whose page index equals the request is used.
                    List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
                    for (final Fragment indexedFragmentF: fragments) {
                        if (indexedFragmentF instanceof ViewPagerFragment) {
                            ViewPagerFragment viewPagerFragment = (ViewPagerFragment) indexedFragmentF;
                            if (viewPagerFragment.getPageIndex() == index) {
                                viewPagerFragment.registerViewPagerChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        super.onPageSelected(position);
                                        // The header is looked up on each selection rather than at
                                        // registration, so a header added after registration is
                                        // still found.
                                        TabHeaderFragment headerFragment = (TabHeaderFragment) indexedFragmentF.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                                        if (headerFragment != null) {
                                            IWebView iWebView = headerFragment.getWebView();
                                            if (iWebView != null) {
                                                final View innerView = iWebView.getWebView();
                                                if (innerView != null && innerView instanceof IWVWebView) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    ViewPagerFragment viewPagerFragment = (ViewPagerFragment) indexedFragmentF;
                                                    PHAContainerModel.Page viewPagerModel = viewPagerFragment.getPageModel();
                                                    // The pager position is translated to the frame's
                                                    // own pageIndex. For example, position 1 with three
                                                    // frames sends frames.get(1).pageIndex. A position
                                                    // past the frame list sends no header event, but
                                                    // callJS below still runs.
                                                    if (viewPagerModel != null && viewPagerModel.frames.size() > position) {
                                                        jsonObject.put("index", viewPagerModel.frames.get(position).pageIndex);
                                                        WVStandardEventCenter.postNotificationToJS((IWVWebView) innerView, "onPHASwiperChange", jsonObject.toJSONString());
                                                    }
                                                }
                                            }
                                        }
                                        // The container event carries the raw pager position, not
                                        // the frame pageIndex sent to the header above.
                                        callJS(activity, position);
                                    }
                                });
                                // Success is reported once the listener is attached, and the
                                // return skips the onFail at the end.
                                if (callback != null) {
                                    callback.onSuccess(null);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onFail("operation failed");
            }
        }

        /**
         * Builds {"msgType":"call","func":"swiperChange","param":{"index":n}} and sends it to the
         * container's JS side through callJS. It then also evaluates the same event wrapped by
         * CommonUtils as a "swiper_change" event script, when that script is not empty.
         */
        private void callJS(Context activity, int index) {
            IPHAContainer iphaContainer = getTabContainer(activity);
            if (iphaContainer != null) {
                JSONObject eventJson = new JSONObject();
                eventJson.put("msgType", "call");
                eventJson.put("func", "swiperChange");
                JSONObject dataJson = new JSONObject();
                dataJson.put("index", index);
                eventJson.put("param", dataJson);
                iphaContainer.callJS(eventJson.toJSONString());
                String eventScript =  CommonUtils.getEventScriptString("swiper_change", eventJson, null);
                if (!TextUtils.isEmpty(eventScript)) {
                    iphaContainer.evaluateJavaScript(eventScript);
                }
            }
        }
    }

    /**
     * Selects pager item "index" in the view pager whose header web view is the caller, so a
     * header can only move its own pager. An argument such as {"index":2,"smooth":true} animates
     * to item 2.
     */
    private static class SetCurrentViewPagerItem extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            FragmentManager fragmentManager = getFragmentManager(activity);
            if (fragmentManager != null) {
                // If the argument is null or not a JSON object, no index is read and the
                // callback gets onFail below.
                JSONObject jsonObject = parseObjectOrNull(argument);
                Integer index = jsonObject != null ? jsonObject.getInteger("index") : null;
                Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                // A null, missing or negative index fails here without searching, which also
                // guarantees jsonObject is not null at the smooth read below.
                if (fragment != null && index != null && index >= 0) {
                    List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
                    for (Fragment indexedFragment: fragments) {
                        if (indexedFragment instanceof ViewPagerFragment) {
                            TabHeaderFragment headerFragment = (TabHeaderFragment) indexedFragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                            if (headerFragment != null) {
                                IWebView innerWebView = headerFragment.getWebView();
                                // Identity comparison with the calling web view picks the pager,
                                // unlike the registration handler, which picks it by page index.
                                if (innerWebView != null && innerWebView.getWebView() == webView) {
                                    // A missing "smooth" reads as false, so the jump is immediate.
                                    boolean smooth = jsonObject.getBooleanValue("smooth");
                                    ((ViewPagerFragment) indexedFragment).setCurrentViewPagerItem(index, smooth);
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onFail("operation failed");
            }
        }
    }

    /**
     * 窗口之间消息交互，类似于html5 postMessage
     */
    private static class PostMessage extends AbstractJSBridgeHandler {

        /**
         * Delivers a message from the calling web view according to "targetOrigin". The value
         * "jsengine" sends it to the container's JS side. Any other non-empty value other than "*"
         * sends it to page web views whose URL key matches. An empty value or "*" sends it to
         * every page web view. No callback is called on any path.
         */
        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            // A null argument parses to null and returns here. Malformed JSON is not caught in
            // this method, so the exception leaves handle.
            JSONObject arguments = JSONObject.parseObject(argument);
            if (arguments == null) {
                return;
            }
            String targetOrigin = arguments.getString("targetOrigin");
            ITabContainer iphaContainer = getTabContainer(activity);
            if (iphaContainer == null) {
                return;
            }
            // The JS engine receives the same data/origin payload as page web views, wrapped as a
            // "message" call event.
            if ("jsengine".equals(targetOrigin)) {
                if (iphaContainer != null) {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("msgType", "call");
                    eventJson.put("func", "message");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("data", arguments.getJSONObject("data"));
                    if (webView != null) {
                        dataJson.put("origin", webView.getUrl());
                    }
                    eventJson.put("param", dataJson);
                    iphaContainer.callJS(eventJson.toJSONString());
                }
            } else if (!TextUtils.isEmpty(targetOrigin) && !TextUtils.equals("*", targetOrigin)) {
                // Both the target origin and each page URL are reduced with CommonUtils.getUrlKey,
                // so matching compares keys, not full URLs.
                String targetOriginKey = CommonUtils.getUrlKey(targetOrigin);
                List<IPageFragment> allPageFragments = iphaContainer.getPageFragments();
                for (IPageFragment iPageFragment: allPageFragments) {
                    // For a view pager, only its child page fragments are candidates; the pager
                    // fragment itself is not sent the message.
                    if (iPageFragment instanceof ViewPagerFragment) {
                        ViewPagerFragment viewPagerFragment = (ViewPagerFragment) iPageFragment;
                        List<Fragment> fragments = viewPagerFragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment: fragments) {
                            if (fragment instanceof IPageFragment) {
                                IPageFragment currentPageFragment = (IPageFragment) fragment;
                                sendPostMessage(arguments, webView, currentPageFragment.getWebView(), targetOriginKey);
                            }
                        }
                    } else if (iPageFragment instanceof PageFragment) {
                        // PageFragment and its children are filtered by the target URL key too.
                        sendPostMessage(arguments, webView, iPageFragment.getWebView(), targetOriginKey);
                        // Unlike a view pager, a PageFragment is a candidate itself and its child
                        // page fragments are candidates too.
                        PageFragment pageFragment = (PageFragment) iPageFragment;
                        List<Fragment> fragments = pageFragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment: fragments) {
                            if (fragment instanceof IPageFragment) {
                                IPageFragment currentPageFragment = (IPageFragment) fragment;
                                sendPostMessage(arguments, webView, currentPageFragment.getWebView(), targetOriginKey);
                            }
                        }
                    } else {
                        // Any other page fragment is checked directly. Nothing excludes the
                        // sender, so it also receives the message when its URL key matches.
                        sendPostMessage(arguments, webView, iPageFragment.getWebView(), targetOriginKey);
                    }
                }
            } else {
                // The broadcast walks the same fragments as above, but passes "*" as the key so
                // the URL check in sendPostMessage always passes.
                List<IPageFragment> allPageFragments = iphaContainer.getPageFragments();
                for (IPageFragment iPageFragment: allPageFragments) {
                    if (iPageFragment instanceof ViewPagerFragment) {
                        ViewPagerFragment viewPagerFragment = (ViewPagerFragment) iPageFragment;
                        List<Fragment> fragments = viewPagerFragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment: fragments) {
                            if (fragment instanceof IPageFragment) {
                                IPageFragment currentPageFragment = (IPageFragment) fragment;
                                sendPostMessage(arguments, webView, currentPageFragment.getWebView(), "*");
                            }
                        }
                    } else if (iPageFragment instanceof PageFragment) {
                        sendPostMessage(arguments, webView, iPageFragment.getWebView(),"*");
                        PageFragment pageFragment = (PageFragment) iPageFragment;
                        List<Fragment> fragments = pageFragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment: fragments) {
                            if (fragment instanceof IPageFragment) {
                                IPageFragment currentPageFragment = (IPageFragment) fragment;
                                sendPostMessage(arguments, webView, currentPageFragment.getWebView(), "*");
                            }
                        }
                    } else {
                        sendPostMessage(arguments, webView, iPageFragment.getWebView(),"*");
                    }
                }
            }
        }

        /**
         * Delivers only when the target hosts a WindVane web view and either the key is "*" or the
         * target's URL key is non-empty and equals the requested key. A page whose URL yields an
         * empty key never receives a targeted message.
         */
        private void sendPostMessage(JSONObject arguments, IWVWebView originWebView, IWebView targetWebView, String targetOriginKey) {
            if (targetWebView != null) {
                View targetView = targetWebView.getWebView();
                if (targetView instanceof IWVWebView) {
                    IWVWebView targetIWVWebView = (IWVWebView ) targetView;
                    String targetUrl = targetIWVWebView.getUrl();
                    String targetUrlKey = CommonUtils.getUrlKey(targetUrl);
                    if ("*".equals(targetOriginKey) || (!TextUtils.isEmpty(targetUrlKey) && targetUrlKey.equals(targetOriginKey))) {
                        sendPostMessage(arguments, originWebView, (IWVWebView) targetView);
                    }
                }
            }
        }

        /**
         * Posts a "message" event whose payload holds the sender's "data" object and, when there
         * is a sender web view, its URL as "origin".
         */
        private void sendPostMessage(JSONObject arguments, IWVWebView originWebView, IWVWebView targetWebView) {
            JSONObject dataJson = new JSONObject();
            dataJson.put("data", arguments.getJSONObject("data"));
            if (originWebView != null) {
                dataJson.put("origin", originWebView.getUrl());
            }
            WVStandardEventCenter.postNotificationToJS(targetWebView, "message", dataJson.toJSONString());
        }
    }

    /**
     * Applies a JSON array of page objects. The whole array first goes to the tab fragment. Then
     * each entry with a pagePath replaces the model of every page fragment whose pagePath has the
     * same URL key. Any error, including a parse error, is only printed, and no callback is
     * called.
     */
    private static class UpdatePageProperties extends AbstractJSBridgeHandler {

        @Override
        public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
            try {
                JSONArray jsonArray = JSONObject.parseArray(argument);
                // A null argument yields a null array and ends the call before any fragment is
                // touched.
                if (jsonArray == null) {
                    return;
                }

                FragmentManager fragmentManager = getFragmentManager(activity);
                Fragment fragment = null;
                if (fragmentManager != null) {
                    fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                }

                // The tagged fragment is cast without a type check; if it is not a TabFragment,
                // the cast throws and the catch below ends the whole update.
                if (fragment != null) {
                    ((TabFragment) fragment).updatePageProperties(jsonArray);
                }

                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each entry is converted to a Page model, so an entry such as
                    // {"pagePath":"..."} fills only the fields it names.
                    final PHAContainerModel.Page currentPageModel = jsonArray.getObject(i, PHAContainerModel.Page.class);
                    if (!TextUtils.isEmpty(currentPageModel.pagePath)) {
                        String currentPageUrlKey = CommonUtils.getUrlKey(currentPageModel.pagePath);
                        ITabContainer iphaContainer = getTabContainer(activity);
                        // The container is looked up for each entry. If it is missing, the return
                        // ends the update for all remaining entries, not just this one.
                        if (iphaContainer == null) {
                            return;
                        }
                        List<IPageFragment> allPageFragments = iphaContainer.getPageFragments();
                        for (final IPageFragment iPageFragment: allPageFragments) {
                            // As in postMessage, a view pager's children are matched rather than
                            // the pager itself, while other page fragments are matched directly.
                            if (iPageFragment instanceof ViewPagerFragment) {
                                ViewPagerFragment viewPagerFragment = (ViewPagerFragment) iPageFragment;
                                List<Fragment> fragments = viewPagerFragment.getChildFragmentManager().getFragments();
                                for (Fragment pageFragment: fragments) {
                                    if (pageFragment instanceof IPageFragment) {
                                        IPageFragment currentPageFragment = (IPageFragment) pageFragment;
                                        PHAContainerModel.Page model = currentPageFragment.getPageModel();
                                        if (model != null && !TextUtils.isEmpty(model.pagePath)) {
                                            String modelPageUrlKey = CommonUtils.getUrlKey(model.pagePath);
                                            // All fragments sharing the key are updated, so two
                                            // tabs showing pages with the same URL key both get
                                            // the entry's model.
                                            if (TextUtils.equals(currentPageUrlKey, modelPageUrlKey)) {
                                                currentPageFragment.updatePageModel(currentPageModel);
                                            }
                                        }
                                    }
                                }
                            } else {
                                PHAContainerModel.Page model = iPageFragment.getPageModel();
                                if (model != null && !TextUtils.isEmpty(model.pagePath)) {
                                    String modelPageUrlKey = CommonUtils.getUrlKey(model.pagePath);
                                    if (TextUtils.equals(currentPageUrlKey, modelPageUrlKey)) {
                                        iPageFragment.updatePageModel(currentPageModel);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors end the update at the failing entry; entries already applied stay
                // applied.
                e.printStackTrace();
            }
        }
    }
}
