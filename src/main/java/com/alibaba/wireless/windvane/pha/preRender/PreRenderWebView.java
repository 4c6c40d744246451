/*
 * Web view that can be rendered ahead of time and then handed to a real page. A pre-render flow
 * sets the preload URL, success flag, args and optional HTML; when the view is later attached to a
 * window it fires a one-time attach event carrying realUrl and turns off the UC pre-render mode.
 * setOuterContext swaps in the host's context, and either that call (template preloads) or destroy
 * (other preloads) schedules a fresh resident pre-render of the same URL on an idle frame, so a
 * replacement is ready for the next use.
 */
package com.alibaba.wireless.windvane.pha.preRender;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Choreographer;

import com.alibaba.wireless.init.idle.IdleFrameCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

public class PreRenderWebView extends AliWebView {
    public String preloadUrl;
    /**
     * 调用离线模版预加载提前渲染出来的实例,只提供预渲染结果,不直接加载url
     */
    protected boolean templatePreload;
    /**
     * One-shot flag: onAttachedToWindow acts on it once and then clears it, so re-attaching fires
     * no second event.
     */
    public boolean isPreLoad = false;
    /**
     * 是否内核已经提前加载好url了
     */
    private boolean preRenderSuccess = false;
    private long expireTime = 0;
    /**
     * For template preloads this is the URL reported by getUrl and in the attach event, in place
     * of what the engine loaded.
     */
    protected String realUrl = null;
    private boolean preloadResident = false;
    private String htmlData;
    private Map<String, String> args;

    public PreRenderWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreRenderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreRenderWebView(Context context) {
        super(context);
    }

    private String getAttachData() {
        return TextUtils.isEmpty(realUrl) ? "{}" : "{ \"url\": \"" + realUrl + "\" }";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPreLoad) {
            fireEvent("WV.Event.Preload.Attach", getAttachData());
            if (getUCExtension() != null) {
                // Turning pre-render mode off is posted to run after the current attach pass, and
                // the extension is checked again since it may be gone by then.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getUCExtension() != null) {
                            getUCExtension().setIsPreRender(false);
                        }
                    }
                });
            }
            isPreLoad = false;
        }
    }


    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (templatePreload && !TextUtils.isEmpty(realUrl)) {
            return realUrl;
        } else {
            return url;
        }
    }

    public void setTemplatePreload(boolean templatePreload) {
        this.templatePreload = templatePreload;
    }

    public void setPreloadResident(boolean preloadResident) {
        this.preloadResident = preloadResident;
    }

    public void setHtmlData(String data) {
        this.htmlData = data;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    public boolean isPreRenderSuccess() {
        return preRenderSuccess;
    }

    public void setPreRenderSuccess(boolean preRenderSuccess) {
        this.preRenderSuccess = preRenderSuccess;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void preRenderInit(String preloadUrl) {
        this.preloadUrl = preloadUrl;
    }

    void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    /**
     * Sets the base context of a MutableContextWrapper when there is one, so the pre-built view
     * can serve a new host without being recreated.
     */
    public void setOuterContext(Context context) {
        if (this.context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) this.context).setBaseContext(context);
        } else {
            this.context = context;
        }
        if (WVCore.getInstance().isUCSupport() && getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
        // A template-preloaded view is reused, so its replacement is queued as soon as it is
        // taken; otherwise this happens in destroy.
        if (templatePreload) {
            preloadAgain();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (!templatePreload) {
            preloadAgain();
        }
    }

    private void runInIdle(Runnable r) {
        IdleFrameCallback idleFrameCallback = new IdleFrameCallback(System.nanoTime(), r);
        // Below JELLY_BEAN nothing is posted and the runnable never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Choreographer.getInstance().postFrameCallback(idleFrameCallback);
        }
    }

    private void preloadAgain() {
        // A re-render needs all three: resident mode, an earlier successful pre-render, and a
        // preload URL to load.
        if (!preloadResident || !preRenderSuccess || TextUtils.isEmpty(preloadUrl)) {
            return;
        }
        runInIdle(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> stringStringMap = new HashMap<>();
                        // args must have been set before this runs, since putAll of a null map
                        // throws; copying keeps the stored map unchanged by the added keys.
                        stringStringMap.putAll(args);
                        stringStringMap.put("preloadResident", "true");
                        if (!TextUtils.isEmpty(htmlData)) {
                            stringStringMap.put("pha_html", htmlData);
                        }
                        // The preload URL is passed for both URL parameters, with the application
                        // context so the new view keeps no reference to the host that just used
                        // this one.
                        PreRenderManager.getInstance().triggerRender(preloadUrl, preloadUrl, AppUtil.getApplication(), null, stringStringMap);
                    }
                });
            }
        });

    }
}
