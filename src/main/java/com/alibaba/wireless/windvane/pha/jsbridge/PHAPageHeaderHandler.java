/*
 * Shows, hides or resizes the header of the page currently selected in the PHA tab container. The
 * lookup goes from the tab fragment found by tag, to its current page (a ViewPagerFragment or
 * PageFragment), to the header fragment found by tag among that page's children. It then reads
 * "animation" and "duration" from the argument and dispatches on the action name. Each failed step
 * reports its own onFail message, and the callback is used without a null check, so callers must
 * supply one.
 */
package com.alibaba.wireless.windvane.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

/**
 * 处理PHA container页面头部的jsBridge类：hide、show、setHeight
 */
public class PHAPageHeaderHandler extends AbstractJSBridgeHandler {

    @Override
    public void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback) {
        FragmentManager fragmentManager = getFragmentManager(activity);
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                Fragment currentPage = ((TabFragment) fragment).getCurrentPage();
                if (currentPage instanceof ViewPagerFragment || currentPage instanceof PageFragment) {
                    Fragment headerFragment = currentPage.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                    if (headerFragment != null && headerFragment instanceof TabHeaderFragment) {
                        String animation = "";
                        Integer duration = null;
                        JSONObject arguments = null;
                        try {
                            // Null or malformed input leaves arguments null, which fails below
                            // with "json parse error!". With a parsed object, a missing
                            // "animation" becomes null and a missing "duration" stays null; both
                            // are passed on unchanged.
                            arguments = JSONObject.parseObject(argument);
                            if (arguments != null) {
                                animation = arguments.getString("animation");
                                duration = arguments.getInteger("duration");
                            }
                        } catch (JSONException e) {
                            //do nothing
                        }
                        if (arguments != null) {
                            TabHeaderFragment theHeaderFragment = (TabHeaderFragment) headerFragment;
                            // An action other than show, hide or setHeight matches no case, so the
                            // callback is never called.
                            switch (action) {
                                case "show":
                                    show(theHeaderFragment, animation, duration, callback);
                                    break;
                                case "hide":
                                    hide(theHeaderFragment, animation, duration, callback);
                                    break;
                                case "setHeight":
                                    setHeight(theHeaderFragment, arguments, animation, duration, callback);
                                    break;
                            }
                        } else {
                            callback.onFail("json parse error!");
                        }
                    } else {
                        callback.onFail("can not find tab header fragment!");
                    }
                } else {
                    callback.onFail("can not find view pager fragment!");
                }
            } else {
                callback.onFail("can not find tab fragment!");
            }
        } else {
            callback.onFail("can not find tab activity!");
        }
    }

    private void show(TabHeaderFragment theHeaderFragment, String animation, Integer duration, IDataCallback<String> callback) {
        // The animation name is converted to a numeric type by CommonUtils; the header fragment
        // runs the animation and reports through the callback.
        int animationType = CommonUtils.tabAnimationTypeByString(animation);
        theHeaderFragment.showHeaderWithAnimation(animationType, duration, callback);
    }

    private void hide(TabHeaderFragment theHeaderFragment, String animation, Integer duration, IDataCallback<String> callback) {
        // Same conversion as show; the header fragment hides itself and reports through the
        // callback.
        int animationType = CommonUtils.tabAnimationTypeByString(animation);
        theHeaderFragment.hideHeaderWithAnimation(animationType, duration, callback);
    }

    /**
     * A height that is missing or not a number becomes 0. A missing "height" is read as 0
     * directly, so no null Integer is unboxed.
     */
    private void setHeight(TabHeaderFragment theHeaderFragment, JSONObject arguments, String animation, Integer duration, IDataCallback<String> callback) {
        int height = 0;
        try {
            height = arguments.getIntValue("height");
        } catch (JSONException e) {
            //do nothing
        }
        // Unlike show and hide, setHeight passes the animation name as a string rather than
        // converting it to a type.
        theHeaderFragment.setHeightWithAnimation(animation, height, duration, callback);
    }
}
