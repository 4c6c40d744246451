/*
 * Turns a page component's UI components into the view of one slot. A single component, or a list
 * whose first entry is a snackbar container, is returned as that component's own view. Larger
 * lists are stacked in an inflated LinearLayout host. Each component used is attached to itself,
 * flushed and marked in use. For a SlotSDKInstance, the first component's type decides how the
 * slot render listener is involved. destroy later destroys every UI component held by the stored
 * page component.
 */
package com.alibaba.wireless.cybertron.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.component.container.CTSnackbarContainerComponent;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.BaseWeexRocUIComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.util.AppUtil;

public class SlotRenderer extends AbstractRenderer {
    /**
     * Stored by render before the empty check, so destroy still sees a component that had an empty
     * list.
     */
    private NativePageComponent mPageComponent;

    public SlotRenderer(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
        super(pageLayout, instance);
    }

    @Override
    protected View render(NativePageComponent component) {
        this.mPageComponent = component;
        // Returns null without a view when the component, its list, or the list's contents are
        // missing.
        if (component == null || component.getUIComponents() == null || component.getUIComponents().size() == 0) {
            Log.w(CybertronConfig.LOG_TAG, "component is empty");
            return null;
        }
        View retView;
        // With a snackbar container first, only it is shown and the other components are not
        // added. For example, a list of a snackbar and one more component shows the snackbar
        // alone.
        if (component.getUIComponents().size() == 1 || component.getUIComponents().get(0) instanceof CTSnackbarContainerComponent) {
            RocUIComponent snackbarRocUIComponent = component.getUIComponents().get(0);
            // 单个组件直接使用其视图；DinamicUIComponent 不使用新曝光
            if (instance instanceof SlotSDKInstance && snackbarRocUIComponent instanceof CTSnackbarContainerComponent) {
                ((CTSnackbarContainerComponent) snackbarRocUIComponent).setSlotComponentRenderListener(((SlotSDKInstance) instance).getSlotComponentRenderListener());
            } else if (instance instanceof SlotSDKInstance && snackbarRocUIComponent instanceof BaseWeexRocUIComponent) {
                ((SlotSDKInstance) instance).getSlotComponentRenderListener().onComponentRenderFinish(true, snackbarRocUIComponent);
            } else if (instance instanceof SlotSDKInstance && snackbarRocUIComponent instanceof DinamicUIComponent) {
                ((SlotSDKInstance) instance).getSlotComponentRenderListener().onComponentRenderFinish(true, snackbarRocUIComponent);
                snackbarRocUIComponent.useNewExpose = false;
            }
            retView = component.getUIComponents().get(0).getView();
            component.getUIComponents().get(0).attachComponent(component.getUIComponents().get(0));
            component.getUIComponents().get(0).flushView();
            component.getUIComponents().get(0).setUsing(true);
        } else {
            // Inflated with no parent; the cast below requires the layout's root to be a
            // LinearLayout.
            retView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
            for (RocUIComponent uiComponent : component.getUIComponents()) {
                ((LinearLayout) retView).addView(uiComponent.getView());
                uiComponent.attachComponent(uiComponent);
                uiComponent.flushView();
                uiComponent.setUsing(true);
            }
        }
        return retView;
    }

    /**
     * 生成此组件使用的布局参数
     */
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams, RocUIComponent component) {
        FrameLayout.LayoutParams longLayoutParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            longLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            longLayoutParams.gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
            longLayoutParams.height = component.getHeight();
        } else if (component != null && component.getHeight() > 0) {
            longLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, component.getHeight());
        } else {
            longLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        return longLayoutParams;
    }

    @Override
    public void destroy() {
        // Destroys the components reached through the stored page component, whether or not render
        // returned a view for them.
        super.destroy();
        if (this.mPageComponent != null && this.mPageComponent.getUIComponents() != null) {
            for (RocUIComponent component : this.mPageComponent.getUIComponents()) {
                component.onDestroy();
            }
        }
    }
}
