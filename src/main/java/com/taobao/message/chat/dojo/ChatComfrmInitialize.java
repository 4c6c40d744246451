/*
 * Sets up the component framework for one business type, then registers the chat module's plugin
 * classes in the shared ClassPool singleton. Each class goes under a string key, and the key
 * prefixes group them into sources, transformers and event handlers. The generic
 * ComponentFrmModule.init() runs first and the bizType-specific init second. Registration happens
 * only after both, so these keys exist in the pool only once init has returned.
 */
package com.taobao.message.chat.dojo;

import com.taobao.message.chat.dojo.eventhandler.DeleteNodeEventHandler;
import com.taobao.message.chat.dojo.eventhandler.ExitGroupEventHandler;
import com.taobao.message.chat.dojo.eventhandler.MessageLoginEventHandler;
import com.taobao.message.chat.dojo.eventhandler.RevertStickNodeEventHandler;
import com.taobao.message.chat.dojo.eventhandler.SyncEventHandler;
import com.taobao.message.chat.dojo.source.AllConversationSource;
import com.taobao.message.chat.dojo.source.MessageCenterSouce;
import com.taobao.message.chat.dojo.source.NetworkSource;
import com.taobao.message.chat.dojo.source.TreeNodeSource;
import com.taobao.message.chat.dojo.source.TreeSource;
import com.taobao.message.chat.dojo.source.UserSettingSource;
import com.taobao.message.chat.dojo.transformer.ConversationViewTransformer;
import com.taobao.message.chat.dojo.transformer.HeadViewTransformer;
import com.taobao.message.chat.dojo.transformer.NodeInstantTransformer;
import com.taobao.message.chat.dojo.transformer.SectionSortTransformer;
import com.taobao.message.lab.comfrm.ComponentFrmModule;
import com.taobao.message.lab.comfrm.inner2.ClassPool;

public class ChatComfrmInitialize {

    /**
     * Static entry point. bizType is handed straight to ComponentFrmModule.init(String) to pick
     * that business's configuration, with no null check here.
     */
    public final static void init(final String bizType) {
        ComponentFrmModule.init();
        //区分业务配置信息
        ComponentFrmModule.init(bizType);
        //各个业务插件化注入代码
        {
            // Source keys. Each put binds a "source.message..." key to the class behind it, and
            // only the exact key string links a request to its class.
            ClassPool.instance().put("source.message.category.tree", TreeSource.class);
            ClassPool.instance().put("source.message.category.treeSingleNode", TreeNodeSource.class);
            ClassPool.instance().put("source.message.common.userSetting", UserSettingSource.class);
            ClassPool.instance().put("source.message.data.allConversation", AllConversationSource.class);
            ClassPool.instance().put("source.message.common.network", NetworkSource.class);
            ClassPool.instance().put("source.message.data.messageCenter", MessageCenterSouce.class);

            // Transformer keys, all under the "transformer.message.category" prefix.
            ClassPool.instance().put("transformer.message.category.list", ConversationViewTransformer.class);
            ClassPool.instance().put("transformer.message.category.sectionSort", SectionSortTransformer.class);
            ClassPool.instance().put("transformer.message.category.headView", HeadViewTransformer.class);
            ClassPool.instance().put("transformer.message.category.nodeInstant", NodeInstantTransformer.class);

            // Event handler keys, split into node-level and data-level groups by prefix.
            ClassPool.instance().put("eventhandler.message.node.revertStick", RevertStickNodeEventHandler.class);
            ClassPool.instance().put("eventhandler.message.node.delete", DeleteNodeEventHandler.class);
            ClassPool.instance().put("eventhandler.message.data.sync", SyncEventHandler.class);
            ClassPool.instance().put("eventhandler.message.data.messageLogin", MessageLoginEventHandler.class);
            ClassPool.instance().put("eventhandler.message.data.exitGroup", ExitGroupEventHandler.class);
        }
    }
}
