/*
 * Turns one layout component into a DinamicX template download. The name comes from componentType,
 * the version from extraInfo or the component, and the URL from templateUrl. Only components that
 * pass isDinamicX3Template are downloaded, each through its own newly built engine. When
 * render2Main is set, a view is pre-created with the application context for each finished
 * template.
 */
package com.alibaba.wireless.container.cache.cybert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.cybert.data.SimpleComponentDo;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DX3Helper {
    public void handle(SimpleComponentDo componentDo, boolean render2Main) {
        String name = componentDo.componentType;
        String version = getVersion(componentDo);
        String templateUrl = componentDo.templateUrl;
        if (isDinamicX3Template(templateUrl, name, version)) {
            DXTemplateItem templateItem = new DXTemplateItem();
            templateItem.name = name;
            templateItem.templateUrl = templateUrl;
            templateItem.version = str2Num(version);
            DXEngineConfig.Builder builder = new DXEngineConfig.Builder("rhbPreRender").withPeriodTime(50);
            final DinamicXEngine engine = new DinamicXEngine(builder.build());
            List<DXTemplateItem> templateItemList = new ArrayList<>();
            templateItemList.add(templateItem);
            if (render2Main) {
                // The listener is registered before downLoadTemplates starts so that it receives
                // the notification for this download; for each item in finishedTemplateItems it
                // pre-creates a view.
                engine.registerNotificationListener(new IDXNotificationListener() {
                    @Override
                    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                        if (dxNotificationResult.finishedTemplateItems != null) {
                            for (DXTemplateItem item : dxNotificationResult.finishedTemplateItems) {
                                engine.preCreateView(AppUtil.getApplication(), item);
                            }
                        }
                    }
                });
            }
            engine.downLoadTemplates(templateItemList);
        }
    }

    private boolean isDinamicX3Template(String templateUrl, String name, String version) {
        // A component counts as a template only with a .zip URL and a non-empty name and version.
        // For example, "a/b.zip" with name "x" and version "2" passes, while "a/b.json" fails.
        if (TextUtils.isEmpty(templateUrl) || !templateUrl.endsWith(".zip")) {
            return false;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return false;
        }
        return true;
    }

    private String getVersion(SimpleComponentDo componentDo) {
        if (componentDo == null) {
            return "1";
        }
        JSONObject extraInfo = componentDo.extraInfo;
        if (extraInfo != null) {
            // A non-empty dinamicTemplateVersion in extraInfo takes precedence. With no extraInfo,
            // or an empty entry, the component's own version is used, and that may be null.
            String version = extraInfo.getString("dinamicTemplateVersion");
            if (TextUtils.isEmpty(version)) {
                return componentDo.version;
            }
            return version;
        }
        return componentDo.version;
    }

    private long str2Num(String val) {
        try {
            // Long.valueOf accepts only a decimal integer: "12" gives 12, while "1.2" or "v2"
            // throws and the catch returns 0.
            long value = Long.valueOf(val);
            return value;
        } catch (Throwable e) {
            return 0;
        }
    }
}
