/*
 * Page variant in which every non-null child becomes a WeexRocComponent, with its template id
 * recorded in child order. Binding is narrowed to the style and template managers. Data and event
 * binding therefore do not run at construction or on refreshPage, although refreshComponent still
 * reaches the data manager.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.WeexRocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;

import java.util.ArrayList;
import java.util.List;

public class WeexPageComponent extends PageComponent {
    private List<String> mTemplateIds;

    public WeexPageComponent(Context context, PageConfigDO pageContainerDO) {
        super(context, pageContainerDO);
    }

    @Override
    protected void init() {
        super.init();
        // Created in init because createRocComponents fills this list while the base constructor
        // is still running.
        mTemplateIds = new ArrayList<>();
    }

    @Override
    protected List<RocComponent> createRocComponents() {
        List<RocComponent> list = new ArrayList<>();
        if (mPageContainerDO.getRootComponent() == null) {
            return list;
        }
        // As in the base class, null children are skipped, and a null or empty template
        // id is recorded as is.
        for (ComponentDO componentDO : mPageContainerDO.getRootComponent().getChildren()) {
            if (componentDO == null) {
                continue;
            }
            String templateId = componentDO.getComponentTemplateId();
            // 记录weex 的templateId
            mTemplateIds.add(templateId);
            RocComponent component = createRocComponent(componentDO);
            if (component != null) {
                list.add(component);
            }
        }
        return list;
    }

    @Override
    protected RocComponent createRocComponent(ComponentDO componentDO) {
        // Uses the page's mContext directly, with no per-component ComponentContext.
        return new WeexRocComponent(mContext, componentDO);
    }

    public List<String> getTemplateIds() {
        return mTemplateIds;
    }

    @Override
    public void binding() {
        // The data and event managers are still created by initPage and destroyed in onDestroy,
        // but they are not bound here.
        mStyleBindingManager.bind();
        mTemplateBindingManager.bind();
    }
}
