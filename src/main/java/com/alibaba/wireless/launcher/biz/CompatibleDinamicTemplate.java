package com.alibaba.wireless.launcher.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

/**
 * The template of a Cybertron component in either Dinamic format, read from the component as
 * DinamicTemplateCompat reads a Roc component: its type, its version ("dinamicTemplateVersion" in
 * the extra info first) and its template url (the extra info's "androidDinamicCdnUrl" for an empty
 * or plist url).
 */
public class CompatibleDinamicTemplate extends DinamicTemplateCompat {

    public CompatibleDinamicTemplate(CTComponentDO componentDO) {
        super(toTemplate(componentDO));
    }

    public boolean isDinamicX3Template() {
        return isSupportDinamicV3();
    }

    private static DinamicTemplate toTemplate(CTComponentDO componentDO) {
        DinamicTemplate template = new DinamicTemplate();
        JSONObject extraInfo = componentDO.getExtraInfo();
        template.name = componentDO.getComponentType();
        String version = extraInfo == null ? null : extraInfo.getString("dinamicTemplateVersion");
        template.version = TextUtils.isEmpty(version) ? componentDO.getVersion() : version;
        String url = componentDO.getTemplateUrl();
        if ((TextUtils.isEmpty(url) || url.endsWith("plist")) && extraInfo != null
                && extraInfo.containsKey("androidDinamicCdnUrl")) {
            url = extraInfo.getString("androidDinamicCdnUrl");
        }
        template.templateUrl = url;
        return template;
    }
}
