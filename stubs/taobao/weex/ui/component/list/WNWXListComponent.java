// Stand-in for the shop list component of the Weex SDK's list kit ("bwp-list"): a list container
// on a plain frame; nothing lays out or recycles its cells here.
package taobao.weex.ui.component.list;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.BasicListComponent;

public class WNWXListComponent extends BasicListComponent<FrameLayout> {
    public WNWXListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
