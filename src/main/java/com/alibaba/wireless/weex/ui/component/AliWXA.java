/*
 * Anchor-like container: a div that, when tapped, asks the Weex "event" module to open the URL in
 * its href attribute and then logs the spm attribute as a button click. The click listener is
 * attached once the host view exists. href and spm are read from the attributes at click time, so
 * a later change applies to the next tap.
 */
package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Description: A标签
 */
public class AliWXA extends WXDiv {

    private static final String SPM = "spm";

    private WXComponent.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onHostViewClick() {
            if (getAttrs().get("href") != null) {
                JSONArray params = new JSONArray();
                // The href is wrapped in a single-element JSON array because callModuleMethod
                // takes the method arguments as an array.
                params.add(getAttrs().get("href"));
                WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(getInstanceId(), "event", "openURL", params);
                // Logging happens only after the open request has been issued; a missing href
                // skips both steps.
                uploadSpm();
            } else {
                WXLogUtils.d("WXA", "Property href is empty.");
            }
        }
    };

    public AliWXA(WXSDKInstance instance, WXVContainer parent,
                      BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXA(WXSDKInstance instance, WXVContainer parent, String instanceId,
                      boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "href":
            case SPM: return true;
            default:return super.setProperty(key, param);
        }
    }

    @Override
    protected void onHostViewInitialized(WXFrameLayout host) {
        super.onHostViewInitialized(host);
        // Attaching the listener here ensures that a host view exists to receive the clicks.
        addClickListener(mClickListener);
    }

    private void uploadSpm() {
        // Only a non-empty String is logged; other types and the empty string are ignored.
        if (getAttrs().get(SPM) != null && getAttrs().get(SPM) instanceof String) {
            String spm = (String) getAttrs().get(SPM);
            if (TextUtils.isEmpty(spm)) {
                return;
            }
            UTLog.pageButtonClick(spm);
        }
    }
}
