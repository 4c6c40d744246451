/*
 * Converts a LayoutProtocolDO into the runtime CTPageProtocol. Page-level fields are copied
 * directly, and the top-level components are converted by componentDOTransfer and placed as
 * children of a newly created wrapper root component. componentDOTransfer recurses through each
 * component's children, so the output tree keeps the source order and nesting.
 */
package com.alibaba.wireless.cybertron.adapter;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.CTWrapComponentDO;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;
import java.util.List;

/***
 * LayoutProtocolDO -> 运行时数据结构 CTPageProtocol
 */
public class LayoutProtocolAdapter {

    /***
     * 协议数据转化 运行时数据
     */
    public CTPageProtocol protocolTransfer(LayoutProtocolDO lpdo) {
        CTPageProtocol ctPageProtocol = new CTPageProtocol();
        // A null input still yields an empty CTPageProtocol rather than null.
        if (lpdo != null) {
            ctPageProtocol.setPid(lpdo.getName());
            ctPageProtocol.setSpmb(lpdo.getSpmb());
            ctPageProtocol.setTitle(lpdo.getTitle());
            ctPageProtocol.setPageLayoutType(lpdo.getPageLayoutType());
            ctPageProtocol.setPrefetchPageDataCacheKey(lpdo.getPrefetchPageDataCacheKey());
            ctPageProtocol.setCacheTime(lpdo.getCacheTime());
            ctPageProtocol.setRenderType(lpdo.getRenderType());
            ctPageProtocol.setPreRenderCache(lpdo.isRenderCache());
            // The wrapper root has no component id or bindings of its own; it only groups the
            // top-level components.
            CTWrapComponentDO wrapComponent = new CTWrapComponentDO();
            List<ComponentDO> roots = new ArrayList<>();

            if(lpdo.getComponents() !=null){
                for (CTComponentDO componentDO:lpdo.getComponents()){
                    roots.add(componentDOTransfer(componentDO));}

            }
            wrapComponent.setChildren(roots);
            ctPageProtocol.setRootComponent(wrapComponent);
            ctPageProtocol.setDataBinding(lpdo.getDataBinding());
        }
        return ctPageProtocol;
    }


    /***
     * 协议转换
     */
    public CTWrapComponentDO componentDOTransfer(CTComponentDO ctComponentDO) {
        CTWrapComponentDO component = new CTWrapComponentDO();
        // The "id" value wins when non-empty; otherwise componentId is used, so either field can
        // name the component.
        if (!TextUtils.isEmpty(ctComponentDO.getId())) {
            component.setComponentId(ctComponentDO.getId());
        } else {
            component.setComponentId(ctComponentDO.getComponentId());
        }
        component.setRenderType(ctComponentDO.getRenderType());
        component.setComponentType(ctComponentDO.getComponentType());
        component.setSpmc(ctComponentDO.getSpmc());
        // Fields copied inside a null check keep the wrapper's default when the source value is
        // null, while the unguarded setters copy null through.
        if(ctComponentDO.getDataBinding() !=null){
            // Data binding is stored as a JSON string, whereas style binding, data mapping and the
            // other values are passed on as objects.
            component.setDataBinding(ctComponentDO.getDataBinding().toJSONString());
        }
        if(ctComponentDO.getDataMapping() !=null){
            component.setDataMapping(ctComponentDO.getDataMapping());
        }
        if(ctComponentDO.getStyleBinding()!=null){
            component.setStyleBinding(ctComponentDO.getStyleBinding());
        }
        component.setLayoutBinding(ctComponentDO.getLayoutBinding());
        if(ctComponentDO.getComponentData() !=null){
            component.setComponentData(ctComponentDO.getComponentData());
        }
        if(ctComponentDO.getPrefetchPageLayout()!=null){
            component.setPrefetchPageLayout(ctComponentDO.getPrefetchPageLayout());
        }
        if(ctComponentDO.getArrangement()!=null){
            component.setArrangement(ctComponentDO.getArrangement());
        }
        component.setTemplateUrl(ctComponentDO.getTemplateUrl());
        component.setCombineDependencies(ctComponentDO.getCombineDependencies());
        component.setVersion(ctComponentDO.getVersion());
        component.setBuiltInTemplate(ctComponentDO.isBuiltInTemplate());
        component.setExtraInfo(ctComponentDO.getExtraInfo());

        // Children are set only when the source list is non-empty, so leaf components keep the
        // wrapper's default children value.
        if (ctComponentDO.getChildren() != null && ctComponentDO.getChildren().size() > 0) {
            List<ComponentDO> children = new ArrayList<>();
            for (CTComponentDO subComponentDO : ctComponentDO.getChildren()) {
                children.add(componentDOTransfer(subComponentDO));
            }
            component.setChildren(children);
        }
        return component;
    }

}
