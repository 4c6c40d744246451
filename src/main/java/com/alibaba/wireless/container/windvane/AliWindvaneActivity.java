/*
 * WebView activity that adjusts each URL before loading it. A forbidAnimate query flag turns off
 * transition animations. In debug builds the activity finishes itself when the same page on the
 * host named in the code is opened again within 1.5 seconds. Outside isCyb mode the URL is
 * rewritten by WNH5UrlHelper. finish plays the v7 exit animation outside isCyb, and then clears it
 * when forbidAnimate is set.
 */
package com.alibaba.wireless.container.windvane;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliBaseWebViewActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AliWindvaneActivity extends AliBaseWebViewActivity {
    /**
     * Static, so a newly created activity sees the URL and time recorded by the one before it.
     */
    private static String mDebugLastActvitiyUrl;
    private static long   mDebugLastActvitiyTime;
    /**
     * Set in dealUrlBeforeLoad. onCreate sees true only if that method ran during super.onCreate.
     */
    private              boolean  forbidAnimate          = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (forbidAnimate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!AppUtil.isCyb()) {
            overridePendingTransition(R.anim.v7_finish_reenter, R.anim.v7_finish_return);
        }
        // Called after the v7 call, so no animation replaces it.
        if (forbidAnimate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected String dealUrlBeforeLoad(String url) {
        if(TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String forbidAnimateString = uri.getQueryParameter("forbidAnimate");
        // Only the exact text "true" disables animations; "1" or "TRUE" leave them on.
        forbidAnimate = "true".equals(forbidAnimateString);
        if (Global.isDebug()) {
            long lastInterval = 0;
            // On the first debug load the interval stays 0, so that first page is never finished
            // here.
            if (mDebugLastActvitiyTime == 0) {
                lastInterval = 0;
                mDebugLastActvitiyTime = System.currentTimeMillis();
            } else {
                lastInterval = System.currentTimeMillis() - mDebugLastActvitiyTime;
            }

            // Schemes are stripped, so http and https forms of one URL count as the same page.
            if (getRawUrl(url).equals(getRawUrl(mDebugLastActvitiyUrl)) && url.contains("air.1688.com") && lastInterval
                < 1500) {
                // A zero interval skips finish, which keeps the first load open.
                if (lastInterval > 0) {
                    finish();
                }
            }
            mDebugLastActvitiyUrl = url;
        }

        if (AppUtil.isCyb()) {
            return url;
        } else {
            try {
                // If the rewrite throws, the error is swallowed and the unconverted URL is loaded.
                url = WNH5UrlHelper.convertUrlWithUrl(url);
            } catch (Throwable ex) {
            }
            return url;
        }
    }

    /**
     * 去掉 http:// 或 https:// 前缀，直接按字符串比较
     */
    private String getRawUrl(String url) {
        String temp = "";
        // Null or empty gives an empty string, so a missing previous URL never equals a real one.
        if (TextUtils.isEmpty(url)) {
            return temp;
        } else {
            if (url.startsWith("http://")) {
                url = url.replace("http://", "");
            } else if (url.startsWith("https://")) {
                url = url.replace("https://", "");
            }
        }
        return url;
    }

}
