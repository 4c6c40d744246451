/*
 * Picks the renderer for an SDK instance from its container type. A static map links type strings
 * to Supplier callbacks. The static block registers four built-in types: slot, page, tabs and
 * frame. register can add or replace entries. create looks up the instance's container type and
 * falls back to a RecyclerViewRenderer when no supplier is registered.
 */
package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import java.util.HashMap;
import java.util.Map;

public class RendererFactory {
    protected static Map<String, Supplier> registry = new HashMap<>();

    static {
        register("slot", new Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
                return new SlotRenderer(pageLayout, instance);
            }
        });
        register("page", new Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
                return new PageRenderer(pageLayout, instance);
            }
        });
        register("tabs", new Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
                return new TabRenderer(pageLayout, instance);
            }
        });
        register("frame", new Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
                return new FramePageRender(pageLayout, instance);
            }
        });
    }

    /**
     * HashMap.put replaces any supplier already under the key, including a built-in one.
     */
    public static void register(String key, Supplier supplier) {
        registry.put(key, supplier);
    }

    /**
     * 创建renderer
     */
    public static IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
        /**
         * 如果此container未定义，采用默认方式
         */
        if (registry.get(instance.getContainerType()) == null) {
            // Any unregistered type, including null, gets the recycler list renderer; for example,
            // a type of list yields RecyclerViewRenderer.
            return new RecyclerViewRenderer(pageLayout, instance);
        } else {
            return registry.get(instance.getContainerType()).create(pageLayout, instance);
        }
    }

    /**
     * Builds a fresh renderer each time create is called for its key.
     */
    public interface Supplier {
        IRenderer create(LayoutProtocolDO pageLayout, CTSDKInstance instance);
    }

}
