/*
 * Fills a page's UI components with page data the page component already holds, instead of loading
 * it. bind() takes the data from the LocalPageComponent. pageDataLoad walks the page's UI
 * components and decides, for each wrapped component, between issuing an mtop request and setting
 * the shared data. onDataLoaded then announces completion on the page event bus.
 */
package com.alibaba.wireless.cybertron.protocol.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTWrapComponentDO;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.Iterator;

public class PageLocalDataBindingManager extends DataBindingManager {
    public PageLocalDataBindingManager(PageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        // The cast requires mRocPageComponent to be a LocalPageComponent; LocalPageComponent
        // creates this manager with itself. When there is no page data, nothing is bound and no
        // load event is posted.
        LocalPageComponent pageComponent = (LocalPageComponent) mRocPageComponent;
        if (pageComponent != null && pageComponent.getPageData() != null) {
            pageDataLoad(pageComponent, pageComponent.getPageData());
        }
    }

    private void pageDataLoad(CTPageComponent pageComponent, Object data) {
        if (null == data) {//如果没有成功获取数据，那么终止数据填充流程
            return;
        }

        Iterator<RocUIComponent> iterator = pageComponent.getUIComponents().iterator();
        while (iterator.hasNext()) {
            RocUIComponent uiComponent = iterator.next();
            ComponentDO componentDO = uiComponent.mRocComponent.getComponentDO();
            // Components whose ComponentDO is not a CTWrapComponentDO are skipped and receive no
            // data.
            if (componentDO != null && componentDO instanceof CTWrapComponentDO) {
                try {
                    JSONObject result = JSON.parseObject(((CTWrapComponentDO) componentDO).getDataBinding());
                    // A binding whose apiType is "mtop" makes the component fetch its own data.
                    // Any other binding, or a null parse result, gets the page data object itself.
                    if (result != null && "mtop".equals(result.getString("apiType"))) {
                        sendRequest(buildMtopRequest(uiComponent.mRocComponent), uiComponent.mRocComponent);
                    } else {
                        uiComponent.setData(data);
                    }
                } catch (Exception e) {
                    // A parse or binding failure drops the component from the page's UI component
                    // list. Removing through the iterator avoids a ConcurrentModificationException
                    // during the walk.
                    iterator.remove();
                }
            }

        }
        // Runs once after the loop, even if some components were removed or still have requests
        // pending.
        onDataLoaded(data);

    }

    /**
     * Both events are posted only when the page context and its event bus exist. Otherwise
     * completion is silently not announced.
     */
    public void onDataLoaded(Object data) {
        if (mRocPageComponent != null && mRocPageComponent.getPageContext() != null && mRocPageComponent.getPageContext().getEventBus() != null) {
            // 页面数据加载完成后投递完成事件
            mRocPageComponent.getPageContext().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

            // Listeners receive the data as a JSON string rather than as the original object.
            mRocPageComponent.getPageContext().getEventBus().post(new PageDataEvent(PageDataEvent.Action.LOADED, JSON.toJSONString(data)));
        }
    }
}
