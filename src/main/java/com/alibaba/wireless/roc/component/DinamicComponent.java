/*
 * Models a component rendered by the Dinamic template engine. Component initialisation builds a
 * template descriptor and a legacy template once from the ComponentDO. The legacy template takes
 * its name, its version and a template URL that may fall back to the extra info. downloadTemplate
 * fetches the descriptor on its own, and a weakly held callback binds the result to this
 * component.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicComponent extends RocComponent {

    private DinamicTemplate dinamicTemplate;
    private DinamicTemplateCompat dinamicTemplateCompat;

    public DinamicComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public DinamicComponent(Context context, ComponentDO componentDO, IComponentListener listener) {
        super(context, componentDO, listener);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // With no ComponentDO both template fields stay null, so getDinamicTemplateCompat can
        // return null.
        if (mComponentDO != null) {
            initDinamicTemplateInfo();
        }
    }

    public void downloadTemplate() {
        // Single-template download; the batched path is driven by the page's binding manager.
        RocDinamicxManager.getInstance().downloadTemplate(dinamicTemplateCompat, new ComponentDXTemplateDownloadCallback(this));
    }

    private static class ComponentDXTemplateDownloadCallback implements DXTemplateDownloadCallback {

        WeakReference<DinamicComponent> wComponent;
        public ComponentDXTemplateDownloadCallback(DinamicComponent component) {
            wComponent = new WeakReference<>(component);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> dinamicTemplateCompats) {
            if(wComponent.get()!=null){
                // If the component was collected before the download ended, the result is dropped.
                wComponent.get().bindTemplate(dinamicTemplateCompats);
            }


        }
    }

    private void initDinamicTemplateInfo() {
        // The null checks keep the first descriptor and template, so repeated initialisation does
        // not replace them.
        if (dinamicTemplateCompat==null){
            dinamicTemplateCompat = new DinamicTemplateCompat(mComponentDO);
        }

        if (dinamicTemplate == null) {
            dinamicTemplate = createDinamicTemplate();
        }
    }

    private DinamicTemplate createDinamicTemplate() {
        DinamicTemplate dinamicTemplate = new DinamicTemplate();
        dinamicTemplate.name = mComponentDO.getComponentType();
        // Built-in templates get no version here; the others use getVersion.
        if (!mComponentDO.isBuiltInTemplate()) {
            dinamicTemplate.version = getVersion(mComponentDO);
        }
        dinamicTemplate.templateUrl = mComponentDO.getTemplateUrl();
        // An empty URL is reported remotely with the component type; a URL ending in plist is
        // logged and tracked as a template error.
        if (TextUtils.isEmpty(dinamicTemplate.templateUrl)) {
            Map<String, String> ext = new HashMap<>();
            ext.put("type", dinamicTemplate.name);
            CTRemoteLog.remoteLoge(getSceneName(),
                    ErrorCode.DX_TEMPLATE_URL_EMPTY.getErrorCode(),
                    ErrorCode.DX_TEMPLATE_URL_EMPTY.getErrorMsg(),
                    ext);
        } else if (dinamicTemplate.templateUrl.endsWith("plist")) {
            Log.a("template_url_error","the url is for ios");
            DataTrack.getInstance().customEvent("dx_template_error");
        }

        // The Android CDN URL from the extra info replaces an empty or plist URL. For "a.plist"
        // with androidDinamicCdnUrl set, the template uses the CDN URL, but the error above was
        // already logged.
        if ((TextUtils.isEmpty(dinamicTemplate.templateUrl) || dinamicTemplate.templateUrl.endsWith("plist"))
                && mComponentDO.getExtraInfo()!=null && mComponentDO.getExtraInfo().containsKey("androidDinamicCdnUrl")) {
            dinamicTemplate.templateUrl = mComponentDO.getExtraInfo().getString("androidDinamicCdnUrl");
        }
        return dinamicTemplate;
    }


    /**
     * Uses the extra info's dinamicTemplateVersion when it is not empty, otherwise the ComponentDO
     * version; "1" is returned only for a null ComponentDO.
     */
    private String getVersion(ComponentDO componentDO) {
        String version = "1";

        if(componentDO==null){
            return version;
        }

        JSONObject exatraInfo = componentDO.getExtraInfo();

        if(exatraInfo!=null){
            String dinamicVersion = exatraInfo.getString("dinamicTemplateVersion");

            if(!TextUtils.isEmpty(dinamicVersion)){
                return dinamicVersion;
            }

        }

        return componentDO.getVersion();
    }

    /**
     * @see #getDinamicTemplateCompat()
     * */
    @Deprecated
    public DinamicTemplate getDinamicTemplate() {
        return dinamicTemplate;
    }

    public DinamicTemplateCompat getDinamicTemplateCompat() {
        return dinamicTemplateCompat;
    }
}
