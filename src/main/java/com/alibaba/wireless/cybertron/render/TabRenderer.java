/*
 * Stacks a page's UI components in a LinearLayout host. Any CTTabBaseComponent among them receives
 * the root fragment and tab data parsed from the ComponentDO at the same index under the page's
 * root component. The event bus, options and context are captured only for a PageContext, and the
 * parent fragment only for a TabSDKInstance. The last tab component seen is kept for
 * getTabComponent and destroyed, then cleared, by destroy.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.container.TabSDKInstance;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class TabRenderer extends AbstractRenderer {
    private CTTabBaseComponent mTabComponent;
    /**
     * 上下文的eventbus
     */
    private EventBus mEventBus;
    private Map<String, String> mOptions;
    private Context context;

    /**
     * Root fragment of a TabSDKInstance; stays null for other instance types and is passed on as
     * is.
     */
    private Fragment mParent;

    public TabRenderer(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
        super(pageLayout, instance);
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
            context = instance.getContext();
        }
        if (instance instanceof TabSDKInstance) {
            mParent = ((TabSDKInstance) instance).getRootFragment();
        }
    }

    @Override
    protected View render(NativePageComponent component) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
        for (int i = 0; i < component.getUIComponents().size(); i++) {
            RocUIComponent uiComponent = component.getUIComponents().get(i);
            View childView = uiComponent.getView();
            if (uiComponent instanceof CTTabBaseComponent) {
                // If several tab components are present, the last one wins.
                mTabComponent = (CTTabBaseComponent) uiComponent;
                // Relies on the UI component list and the root component's children sharing the
                // same order, since both are read at index i.
                setCTTabComponent(mTabComponent, component.getPageConfig().getRootComponent().getChildren().get(i));
            }
            view.addView(childView);
            uiComponent.attachComponent(uiComponent);
            uiComponent.flushView();
        }
        return view;
    }

    /**
     * The componentData JSON string is preferred. Only when it is empty is the extra info
     * serialized and parsed instead. Parse errors are caught and printed, so rendering continues
     * with the tab's data left unset.
     */
    private void setCTTabComponent(CTTabBaseComponent component, ComponentDO componentDO) {
        component.setParentFragment(mParent);
        try {
            if (!TextUtils.isEmpty(componentDO.getComponentData())) {
                component.setData(JSON.parseObject(componentDO.getComponentData(), CTTabListDO.class));
            } else {
                // This branch runs only when componentData is empty, so the tab data comes from
                // the extra info alone.
                JSONObject object = componentDO.getExtraInfo();
                if (object != null) {
                    component.setData(JSON.parseObject(object.toJSONString(), CTTabListDO.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CTTabBaseComponent getTabComponent() {
        return mTabComponent;
    }

    @Override
    protected void refresh() {
        // Adds nothing beyond the parent's refresh.
        super.refresh();
    }

    @Override
    public boolean removeComponent(RocUIComponent component) {
        return super.removeComponent(component);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field after onDestroy keeps a second destroy from destroying the tab
        // component again.
        if (mTabComponent != null) {
            mTabComponent.onDestroy();
            mTabComponent = null;
        }
    }
}
