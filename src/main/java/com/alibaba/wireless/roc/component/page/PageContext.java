/*
 * Context wrapper that carries per-page state for the page's components. It holds an event bus, an
 * event center, URL options, a render URL, a weak fragment reference and tracking info. Most
 * members simply store and return values. getSceneName derives a scene name from the render URL's
 * "sceneName" query parameter and caches it once found.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.event.core.EventCenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PageContext extends ContextWrapper {

    private EventBus mBus;

    private EventCenter eventCenter;

    private Map<String, String> mOption;

    private String renderUrl;

    @Deprecated
    private DPath dPath;

    /**
     * A weak reference, so holding this context does not keep the fragment from being collected.
     */
    private WeakReference<Fragment> fragmentWeakReference;

    private String sceneName;

    public static class UTInfo {
        public boolean useNewExpose = false;

        public String pageId;
    }

    public PageContext(Context base) {
        super(base);
    }

    // These are the UT information.
    public UTInfo utInfo = new UTInfo();

    public void attachEventBus(EventBus bus) {
        this.mBus = bus;
    }

    public EventBus getEventBus() {
        return this.mBus;
    }

    public void setEventCenter(EventCenter eventCenter){
        this.eventCenter = eventCenter;
    }

    public EventCenter getEventCenter(){
        return this.eventCenter;
    }

    public Map<String, String> getOption() {
        return mOption;
    }

    public void setOption(Map<String, String> mOption) {
        this.mOption = mOption;
    }

    @Deprecated
    public DPath getdPath() {
        return dPath;
    }

    @Deprecated
    public void setdPath(DPath dPath) {
        this.dPath = dPath;
    }

    public WeakReference<Fragment> getFragmentWeakRef() {
        return this.fragmentWeakReference;
    }

    public void setFragmentWeakRef(WeakReference<Fragment> weakReference) {
        this.fragmentWeakReference = weakReference;
    }

    public boolean isUseNewExpose() {
        return utInfo.useNewExpose;
    }

    public String getPageId() {
        // A null or empty stored id comes back as "".
        if (TextUtils.isEmpty(utInfo.pageId)) {
            return "";
        }
        return utInfo.pageId;
    }

    public void setPageId(String pageId) {
        // Null or empty ids are ignored, so an earlier id is kept.
        if (!TextUtils.isEmpty(pageId)) {
            this.utInfo.pageId = pageId;
        }
    }

    public String getSceneName() {
        // For a render URL whose query has sceneName=home, the first call parses out "home",
        // caches it and returns it. Without that parameter, the render URL itself is returned and
        // nothing is cached, so the URL is parsed again on each call. A null or empty render URL
        // is returned as is.
        if (!TextUtils.isEmpty(this.sceneName)) {
            return this.sceneName;
        }
        if (!TextUtils.isEmpty(renderUrl)) {
            this.sceneName = Uri.parse(renderUrl).getQueryParameter("sceneName");
            return TextUtils.isEmpty(sceneName) ? renderUrl : sceneName;
        }
        return renderUrl;
    }

    public String getRenderUrl() {
        return renderUrl;
    }

    public void setRenderUrl(String renderUrl) {
        // The cached scene name is not cleared here, so after one has been found, a new render URL
        // does not change it.
        this.renderUrl = renderUrl;
    }
}
