/*
 * Maintains a fixed table of component keys and the message-view classes behind them for the
 * dynamic ClassPool. preload hands each key to ClassPool together with the application. register
 * binds the same keys to concrete classes with put, then adds seven component extensions to
 * ComponentExtensionManager. The same 29 keys, in the same order, appear in both methods and in
 * the switch of BasicCardPkgExportCService.getClassByName. A key added or renamed in one place has
 * to be changed in all three for the lookups to agree.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.compat.ChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnUrlGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.TextViewHandlerFeature;
import com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.cc.OfficialCompatCCCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.normal.OfficialNormalCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OfficialTextCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard.OfficialTextFuncCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.shop.OnShopResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationC1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationD2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationH3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SpecificationC2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.c3.SpecificationC3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.VerticalMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature.JSFeature;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

public class BasicCardPkgExportCRegister {

    /**
     * Only key strings are passed to ClassPool here; no class from this package is referenced, so
     * binding a key to a class is left to register. Env.getApplication() is evaluated again for
     * every key rather than held in a local.
     */
    public static void preload(){
        // The eighteen flowItem keys come first, followed by the ten official card keys and
        // finally the jsi key. This is the same order used in register, which makes the two lists
        // easy to compare line by line.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.vertical");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.unitcenter");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamic");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.mergeForwardMessage");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.voicehint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.videohint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.lastviewhint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.template");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.goods");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepD2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepH3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.brand.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.single.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.func.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.one.plus.n.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.feed.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.ad.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.cc.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.def.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.normal.card");
        // The jsi key is the only one outside the component.message namespace; register binds it
        // to JSIComponent.
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.jsi");
    }

    /**
     * Binds each key to its class and then adds the extensions. None of the put or addExtension
     * calls uses another call's result, but every key must match the one given to preload and the
     * literal tested in BasicCardPkgExportCService.getClassByName.
     */
    public static void register(){
        // Each put pairs a key string with a view class. The spelling has to match exactly,
        // because getClassByName compares the same literals in a case-sensitive string switch.
        ClassPool.instance().put("component.message.flowItem.vertical", VerticalMessageView.class);
        ClassPool.instance().put("component.message.flowItem.unitcenter", UnitCenterMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamic", DynamicMessageView.class);
        ClassPool.instance().put("component.message.flowItem.mergeForwardMessage", MergeForwardMessageView.class);
        ClassPool.instance().put("component.message.flowItem.voicehint", VoiceHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.videohint", VideoHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.lastviewhint", LastViewHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.template", TemplateMessageView.class);
        ClassPool.instance().put("component.message.flowItem.goods", GoodsMessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepA2", SepcificationA2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC2", SpecificationC2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC1", SepcificationC1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB1", SepcificationB1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepD2", SepcificationD2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepA1", SepcificationA1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB2", SepcificationB2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC3", SpecificationC3MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepH3", SepcificationH3MessageView.class);
        // Official card keys use dotted lower-case words instead of camel case. For example,
        // text.func.card binds OfficialTextFuncCardMessageView and one.plus.n.card binds
        // OfficialOnePlusNCardMessageView.
        ClassPool.instance().put("component.message.official.brand.card", OfficialBrandCardMessageView.class);
        ClassPool.instance().put("component.message.official.single.card",  OfficialSingleCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.func.card", OfficialTextFuncCardMessageView.class);
        ClassPool.instance().put("component.message.official.one.plus.n.card", OfficialOnePlusNCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.card", OfficialTextCardMessageView.class);
        ClassPool.instance().put("component.message.official.feed.card", OfficialFeedCardMessageView.class);
        ClassPool.instance().put("component.message.official.ad.card", OfficialAdCardMessageView.class);
        ClassPool.instance().put("component.message.official.compat.cc.card", OfficialCompatCCCardMessageView.class);
        ClassPool.instance().put("component.message.official.compat.def.card", OfficialCompatDefCardMessageView.class);
        ClassPool.instance().put("component.message.official.normal.card", OfficialNormalCardMessageView.class);
        // JSIComponent is bound here as a component class, while JSFeature below is added as an
        // extension. Both therefore come from a single register call.
        ClassPool.instance().put("component.key.base.jsi", JSIComponent.class);
        // Each extension is a new instance created per register call. Calling register more than
        // once adds further instances, and whether duplicates are merged is up to
        // ComponentExtensionManager.
        ComponentExtensionManager.instance().addExtension(new JSFeature());
        ComponentExtensionManager.instance().addExtension(new OnShopResultFeature());
        ComponentExtensionManager.instance().addExtension(new TextViewHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new OnGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new OnUrlGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new ChatUTFeature());
        // Last of the seven extensions; none of them is tied to a key in ClassPool.
        ComponentExtensionManager.instance().addExtension(new WxActionSpanClickFeature());

    }

}
