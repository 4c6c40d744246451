/*
 * Opens a navigation either as a native screen or in the H5 container. triggerActivity looks up
 * the URL, normalized by UrlParser.getUrl, in a rule list that setConfig replaces. With no match
 * it goes to openWithWindvan. With a match it copies query and fragment params into extras, sets
 * the rule target as the intent action and starts it in this package; if the start throws, it
 * falls back to H5. Each step is logged on the current NavMonitor path, and subclasses can hook in
 * through beforeOpenNative and beforeOpenH5.
 */
package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.Trigger;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.UrlParser;

import java.util.ArrayList;
import java.util.List;

public class NativeTrigger extends SpaceXClient implements Trigger {
    /**
     * Ordered rules where the first match wins; guarded by synchronizing on the list itself.
     */
    private List<UrlMap> mNativeMap = new ArrayList<UrlMap>();
    private static final String TAG = NativeTrigger.class.getSimpleName();

    public NativeTrigger() {
        // Lets the monitor dump the current rules as JSON.
        NavMonitor.instance().register(new NavMonitor.NavCollectAction() {
            @Override
            public String collect() {
                return JSON.toJSONString(mNativeMap);
            }

            @Override
            public String actionName() {
                return "mNativeMap";
            }
        });
    }

    @Override
    public void triggerActivity(View view, Context context, Uri originUrl,
            Intent intent) {
        DPath path = NavMonitor.instance().getCurPath();
		
		String u1 = UrlParser.getUrl(originUrl.toString());
        UrlMap urlMap = getUrlMap(u1);
        if (urlMap == null) {
            path.d("open_windvane", "url=" + u1.toString());
            path.finish(true);
            // An unmatched URL opens in H5 using the disposedUrl result rather than the raw URL.
            openWithWindvan(context, UrlTitleUtil.getInstance().disposedUrl(originUrl), intent);
            if (Navn.enableDump()) {
                NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
            }
            return;
        }
        String target = urlMap.getTarget();
        if (Navn.enableDump()) {
            NTool.updateNavChain(target, intent);
        }

        // Copied before params and the action are applied, so the H5 fallback gets the intent as
        // it arrived and not the native rewrite.
        Intent tmpi = new Intent(intent);

        NTool.parseUrlParam(NTool.getQuery(originUrl.toString()), intent);
        NTool.parseFragmentParam(originUrl.getFragment(), intent);
        intent.setAction(target);
        intent.setPackage(context.getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A positive "callback" extra becomes the request code, but only when the context is an
        // Activity. For example, callback=3 from an Activity gives startActivityForResult(intent,
        // 3); from a Service it is a plain startActivity.
        int callback = intent.getIntExtra("callback", 0);
        try {
        	 path.startPhase("start_activity");
        	 path.d("start_activity", "action=" + target + "," + "package=" + intent.getPackage());
            beforeOpenNative(context, originUrl, intent);
            if (callback > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, callback);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, such as no activity for the action, sends the navigation to H5 and
            // finishes the path with false.
            e.printStackTrace();
            NLog.w(TAG, "Can't find activity by action:" + target);
            	
            path.d("activity_not_found", target);
           
            path.startPhase("open_windvane");//打开H5
            openWithWindvan(context, originUrl, tmpi);
            path.d("windvane_url", NTool.getFullUrl(originUrl, tmpi));
            path.finish(false);
        }
        if (Navn.enableDump()) {
            NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
        }

    }

    protected void openWithWindvan(Context context, Uri originUrl, Intent intent) {
        Intent i = new Intent("com.alibaba.wirless.action.windvane");
        i.setPackage(context.getPackageName());
        // The full URL is rebuilt from the URL and the intent, and then all intent extras are
        // copied over it. An intent extra named "URL" would therefore overwrite this value.
        i.putExtra("URL", NTool.getFullUrl(originUrl, intent));
        i.putExtras(intent);

        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The hook runs after the flags are set and before "callback" is read, so a subclass can
        // change the request code.
        beforeOpenH5(context, originUrl, i);
        int callback = i.getIntExtra("callback", 0);
        if (callback > 0 && isActivity) {
            ((Activity) context).startActivityForResult(i, callback);
        } else {
            context.startActivity(i);
        }
    }

    protected void beforeOpenNative(Context context, Uri originUrl, Intent intent) {
        ;
    }

    protected void beforeOpenH5(Context context, Uri originUrl, Intent intent) {
        ;
    }

    /**
     * Linear scan that compares URLs without their scheme and counts each hit on the monitor.
     */
    protected UrlMap getUrlMap(String url) {
        synchronized (mNativeMap) {
            for (UrlMap um : mNativeMap) {
                if (NTool.compareUrlWithOutSchema(url, um.getSource())) {
                    NavMonitor.instance().countRule(um.getSource());
                    return um;
                }
            }
        }

        return null;
    }

    @Override
    protected void parseConfig(JSON data) {
        if (data != null) {
            JSON pushData = data;
            String jsonString = pushData.toJSONString();
            this.setConfig(jsonString);
        }
    }

    @Override
    public void setConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        List<UrlMap> configs = null;
        try {
            configs = JSON.parseArray(configJson, UrlMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse keeps the previous rules.
        if (configs != null) {
            synchronized (mNativeMap) {
                mNativeMap.clear();
                mNativeMap.addAll(configs);
            }
        }
    }

}
