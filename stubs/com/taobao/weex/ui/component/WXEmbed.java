// Stand-in for the Weex SDK (com.taobao.weex): the <embed> component, a div that shows the page its
// "src" names. No renderer runs here, so it keeps the source it was given.
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXEmbed extends WXDiv {
    private String src;

    public WXEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXEmbed(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        this.src = src;
    }
}
