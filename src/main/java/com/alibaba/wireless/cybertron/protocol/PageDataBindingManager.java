/*
 * Binds data to a CTPageComponent page. When the page protocol names a dataBinding service, bind
 * fetches it asynchronously through NetService instead of using the superclass binding. When a
 * response arrives, its body is parsed as JSON and its "data" field is parsed again. Each
 * component whose ComponentDO is a CTWrapComponentDO with a data mapping then receives the value
 * at its xpath, or the whole data. After all components are visited, ON_DATA_LOAD and then a
 * PageDataEvent holding the data are posted on the page's event bus.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.dynamic.data.NDDataParser;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.Iterator;
import java.util.Map;

public class PageDataBindingManager extends DataBindingManager {
    public PageDataBindingManager(CTPageComponent rocPageComponent) {
        super(rocPageComponent);
    }

    @Override
    public void bind() {
        CTPageComponent rocPageComponent = (CTPageComponent) mRocPageComponent;
        // A null or empty dataBinding falls back to the superclass binding.
        if (!TextUtils.isEmpty(rocPageComponent.getPageProtocol().getDataBinding())) {
            bindPage(rocPageComponent);
        } else {
            super.bind();
        }
    }

    public void bindPage(final CTPageComponent rocPageComponent) {
        CTPageProtocol rocPageProtocol = rocPageComponent.getPageProtocol();
        String serviceUrl = rocPageProtocol.getDataBinding();
        AliWeexMtopApi mtopRequest = buildMtopRequest(serviceUrl);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopRequest, Map.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String eventId, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                // Any exception from parsing, or one that escapes pageDataLoad, is printed and
                // dropped, so that response binds nothing further.
                try {
                    JSONObject json = null;
                    if (response != null && response.getBytedata() != null) {
                        // new String(byte[]) decodes with the platform default charset, which is
                        // UTF-8 on Android.
                        com.alibaba.fastjson.JSONObject info = com.alibaba.fastjson.JSON.parseObject(new String(response.getBytedata()));
                        json = com.alibaba.fastjson.JSON.parseObject(info.getString("data"));
                        pageDataLoad(rocPageComponent, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pageDataLoad(CTPageComponent component, JSONObject data) {
        // A missing or empty data object binds nothing and posts no events.
        if (data == null || data.size() == 0) {
            return;
        }
        // The iterator walks the fresh list from getAllComponents, so it.remove drops a component
        // only from this pass, not from the page.
        Iterator<RocUIComponent> it = component.getAllComponents().iterator();
        while (it.hasNext()) {
            RocUIComponent rocUIComponent = it.next();
            ComponentDO componentDO = rocUIComponent.mRocComponent.getComponentDO();
            if (componentDO == null || !(componentDO instanceof CTWrapComponentDO)) {
                continue;
            }
            try {
                com.alibaba.fastjson.JSONObject dataMapping = ((CTWrapComponentDO) componentDO).getDataMapping();
                // Components without a dataMapping keep their current data. A mapping with no
                // xpath gets the whole data as a JSON string.
                if (dataMapping != null) {
                    String xpath = dataMapping.getString("xpath");
                    if (!TextUtils.isEmpty(xpath)) {
                        Object componentBinding = NDDataParser.getData(data, xpath);
                        if (componentBinding != null) {
                            rocUIComponent.setData(componentBinding.toString());
                        } else {
                            // An xpath that resolves to nothing clears the component's data with
                            // null rather than leaving the old value.
                            rocUIComponent.setData(null);
                        }
                    } else {
                        rocUIComponent.setData(data.toJSONString());
                    }
                }

            } catch (Exception e) {
                // A component whose binding throws is skipped, and the remaining components are
                // still bound.
                it.remove();
            }
        }
        // Reached even when every component failed, so the loaded events still fire for non-empty
        // data.
        onDataLoaded(data);
    }

    public void onDataLoaded(com.alibaba.fastjson.JSONObject jsonObject) {
        // With no page context or event bus, nothing is posted.
        if (mRocPageComponent != null &&
                mRocPageComponent.getPageContext() != null &&
                mRocPageComponent.getPageContext().getEventBus() != null) {
            mRocPageComponent.getPageContext().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            //发送一个数据到pagecontext
            mRocPageComponent.getPageContext().getEventBus().post(new PageDataEvent(PageDataEvent.Action.LOADED, com.alibaba.fastjson.JSON.toJSONString(jsonObject)));
        }
    }
}
