/*
 * Wraps a template description taken from a component, a Dinamic 2 template or a DinamicX 3 item
 * as plain name, version and url strings. Whether it counts as a DinamicX 3 template is decided
 * from those strings alone. The Dinamic 2 and DX3 objects are rebuilt lazily from the strings by
 * their getters, and only the getter that matches the type caches its result.
 */
package com.alibaba.wireless.roc.dinamicx.compat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DinamicTemplateCompat {

    DinamicTemplate dinamicTemplate;
    DXTemplateItem dxTemplateItem;

    ComponentDO componentDO;

    String name;
    String version;
    String url;

    public DinamicTemplateCompat(ComponentDO componentDO) {
        this.componentDO = componentDO;
        name = componentDO.getComponentType();
        version = getVersion(componentDO);
        url = componentDO.getTemplateUrl();
        // An empty url, or one ending in plist, is replaced by androidDinamicCdnUrl from the extra
        // info when that key exists. For example, a.plist with the key set becomes the key's
        // value, and without the key it stays a.plist.
        if (TextUtils.isEmpty(url) || url.endsWith("plist")) {
            if (componentDO.getExtraInfo() != null && componentDO.getExtraInfo().containsKey("androidDinamicCdnUrl")) {
                url = componentDO.getExtraInfo().getString("androidDinamicCdnUrl");
            }
        }
    }

    /**
     * Copies only name, version and url and leaves dinamicTemplate null, so getDinamicTemplate
     * builds a new object. A null argument gives empty strings, which never count as DX3.
     */
    public DinamicTemplateCompat(DinamicTemplate dinamicTemplate) {
        if (null == dinamicTemplate) {
            name = "";
            version = "";
            url = "";
        } else {
            name = dinamicTemplate.name;
            version = dinamicTemplate.version;
            url = dinamicTemplate.templateUrl;
        }
    }

    public DinamicTemplateCompat(DXTemplateItem dxTemplateItem) {
        if (null == dxTemplateItem) {
            name = "";
            version = "";
            url = "";
        } else {
            name = dxTemplateItem.name;
            version = String.valueOf(dxTemplateItem.version);
            url = dxTemplateItem.templateUrl;
        }
    }

    public String getIdentify() {
        if (!TextUtils.isEmpty(name)) {
            // For example, name card and version 2 give card_2.
            return name + "_" + version;
        } else {
            return "default";
        }
    }

    public DinamicTemplate getDinamicTemplate() {
        if (dinamicTemplate != null) {
            return dinamicTemplate;
        }
        // For DX3 strings, this returns a new empty DinamicTemplate on every call and caches
        // nothing.
        if (!isDinamicX3Template(url, name, version)) {
            dinamicTemplate = new DinamicTemplate();
            dinamicTemplate.name = name;
            dinamicTemplate.templateUrl = url;
            dinamicTemplate.version = version;
            return dinamicTemplate;

        } else {
            return new DinamicTemplate();
        }
    }

    /**
     * The dinamicTemplateVersion from the extra info wins over the component's own version, and a
     * null component gives 1.
     */
    private String getVersion(ComponentDO componentDO) {
        if (componentDO == null) {
            return "1";
        }
        JSONObject extraInfo = componentDO.getExtraInfo();
        if (null != extraInfo) {
            String dinamicversion = extraInfo.getString("dinamicTemplateVersion");
            if (!TextUtils.isEmpty(dinamicversion)) {
                return dinamicversion;
            }
        }
        return componentDO.getVersion();
    }


    public DXTemplateItem getDXTemplateItem() {
        if (dxTemplateItem != null) {
            return dxTemplateItem;
        }
        if (isDinamicX3Template(url, name, version)) {
            dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = name;
            // Non-numeric versions become 0; for example, 1.2 fails Long parsing and yields 0.
            dxTemplateItem.version = str2Num(version);
            dxTemplateItem.templateUrl = url;
            return dxTemplateItem;
        }
        return new DXTemplateItem();
    }

    /**
     * For example, b.zip with name card and version 2 counts as DX3, while any other url suffix or
     * an empty field makes it Dinamic 2.
     */
    private boolean isDinamicX3Template(String url, String name, String version) {
        return !TextUtils.isEmpty(url) && url.endsWith(".zip") && !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(version);
    }

    private long str2Num(String str) {
        long num;
        try {
            num = Long.valueOf(str);
        } catch (Throwable e) {
            num = 0;
        }
        return num;
    }


    public boolean isSupportDinamicV3() {
      return  isDinamicX3Template(url, name, version);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;

        DinamicTemplateCompat that = (DinamicTemplateCompat) o;
        // Only name and version are compared; url and the wrapped objects play no part.
        return (name != null ? name.equals(that.name) : that.name == null) && (version != null ? version.equals(that.version) : that.version == null);
    }
}
