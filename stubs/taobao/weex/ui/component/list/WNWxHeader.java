// Stand-in for the list header component of the Weex SDK's list kit ("header"): a container on a
// plain frame.
package taobao.weex.ui.component.list;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

public class WNWxHeader extends WXDiv {
    public WNWxHeader(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instance == null ? null : instance.getInstanceId(), isLazy, basicComponentData);
    }
}
