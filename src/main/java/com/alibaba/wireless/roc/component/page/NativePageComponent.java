/*
 * Builds a page in which each child component gets a logic component and, where possible, a
 * matching UI component, and sorts the UI components into a popup list and an ordinary list. The
 * base constructor calls init and then createRocComponents, which calls the overridden
 * createRocComponent once per non-null child. That call picks the logic class by render type and
 * hands it to createRocUIComponent. createRocUIComponent links the two sides: it sets the UI
 * component as the listener, gives it a back reference, and gives it a converter built from the
 * page's converter factory.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.ListRocComponent;
import com.alibaba.wireless.roc.component.PopComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.register.ComponentRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativePageComponent extends PageComponent {
    protected ArrayList<RocUIComponent> mUIComponents;

    protected ArrayList<RocUIComponent> mPopComponents;
    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> pageOptions,
                               Object pageData,
                               Converter.Factory converterFactory) {
        super(context, pageContainerDO, pageOptions, pageData, converterFactory);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO) {
        super(context, pageContainerDO);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> pageOptions) {
        super(context, pageContainerDO, pageOptions);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> pageOptions,
                               Object pageData) {
        super(context, pageContainerDO, pageOptions, pageData);
    }

    @Override
    protected void init() {
        super.init();
        // init runs from inside the base constructor before initPage, so both lists exist before
        // createRocComponent first adds to them. Creating them in this class's constructor body
        // would be too late, because that body only runs after the base constructor returns.
        mUIComponents = new ArrayList<>();
        mPopComponents = new ArrayList<>();
    }

    @Override
    protected RocComponent createRocComponent(ComponentDO componentDO) {
        Context context = mContext;
        // With a PageContext, each component gets its own ComponentContext wrapping the page
        // context. Otherwise every component shares the plain mContext.
        if (mPageContext != null) {
            context = new ComponentContext(mPageContext);
        }
        RocComponent component;
        // The literal comes first in equals, so a null render type falls through to a plain
        // RocComponent instead of throwing. "native" maps to ListRocComponent.
        if ("dinamic".equals(componentDO.getRenderType())) {
            component = new DinamicComponent(context, componentDO);
        } else if ("native".equals(componentDO.getRenderType())) {
            component = new ListRocComponent(context, componentDO);
        } else {
            component = new RocComponent(context, componentDO);
        }
        component.setPageLayoutType(mPageContainerDO.getPageLayoutType());

        // This may be null, for an unknown render type or an unregistered native type. The logic
        // component is still returned and kept in the page's component list.
        RocUIComponent uiComponent = createRocUIComponent(component);

        if (uiComponent != null) {
            // popComponent interface hit
            if (uiComponent instanceof PopComponent) {
                // The two lists never share an element, and each keeps the order of the root's
                // children.
                mPopComponents.add(uiComponent);
            } else {
                mUIComponents.add(uiComponent);
            }
        }
        return component;
    }

    public RocUIComponent createRocUIComponent(RocComponent component) {
        RocUIComponent uiComponent;
        if ("dinamic".equals(component.getComponentDO().getRenderType())) {
            // Dinamic UI components are always new instances. They get the page's mContext, not
            // the per-component ComponentContext.
            uiComponent = new DinamicUIComponent(mContext);
        } else if ("native".equals(component.getComponentDO().getRenderType())) {
            String componentType = component.getComponentDO().getComponentType();
            uiComponent = ComponentRegister.get(componentType);
            // Only a non-empty type with no registration is reported, under the page's scene name.
            // An empty type is not logged.
            if (!TextUtils.isEmpty(componentType) && uiComponent == null) {
                Map<String, String> info = new HashMap<>(2);
                info.put("type", componentType);
                CTRemoteLog.remoteLoge(getSceneName(), ErrorCode.COMPONENT_NOT_REGISTER.getErrorCode(), ErrorCode.COMPONENT_NOT_REGISTER.getErrorMsg(), info);
            }
            if (uiComponent != null) {
                // The page's mContext is assigned to the registered instance, replacing whatever
                // context it held.
                uiComponent.mContext = mContext;
                // do not load data to the data Model, except the component has implement the autoLoadData()
                if (!uiComponent.autoLoadData()) {
                    component.mShouldLoadData = false;
                }
            }
        } else {
            uiComponent = null;
        }
        if (uiComponent != null) {
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(component);
            // mConverterFactory is set in the base constructor before init runs, so it is non-null
            // by this point.
            uiComponent.setConverter(mConverterFactory.create(uiComponent.getTransferClass()));
        }
        return uiComponent;
    }

    public ArrayList<RocUIComponent> getUIComponents() {
        return mUIComponents;
    }

    public ArrayList<RocUIComponent> getPopComponents() {
        return mPopComponents;
    }
}
