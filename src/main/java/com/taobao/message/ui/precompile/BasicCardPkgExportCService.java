/*
 * Resolves a component key to the class that implements it, using the same 29 keys and classes
 * that BasicCardPkgExportCRegister puts into ClassPool. getClassByName is the only override: a
 * string switch returns the class for a known key and falls out to null for any other. Nothing is
 * cached or registered here, so every call is a plain lookup over the literals.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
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
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class BasicCardPkgExportCService extends ExportComponentService {

    /**
     * Returns a class only for an exact, case-sensitive key match. For example,
     * component.message.flowItem.goods yields GoodsMessageView, while
     * component.message.flowItem.Goods or an unlisted key ends at the final return null. A null
     * key is not checked before the switch, and a string switch on null throws
     * NullPointerException.
     */
    @Override
    public Class<? extends IComponentized> getClassByName(String key) {
            // Every case returns directly, so no case falls through into the next and the order of
            // the cases does not change the result.
            switch(key){
                // The flowItem keys come first, in the same order as in preload and register, so
                // the three lists can be checked against each other entry by entry.
                case "component.message.flowItem.vertical":
                    return VerticalMessageView.class;
                case "component.message.flowItem.unitcenter":
                    return UnitCenterMessageView.class;
                case "component.message.flowItem.dynamic":
                    return DynamicMessageView.class;
                case "component.message.flowItem.mergeForwardMessage":
                    return MergeForwardMessageView.class;
                case "component.message.flowItem.voicehint":
                    return VoiceHintMessageView.class;
                case "component.message.flowItem.videohint":
                    return VideoHintMessageView.class;
                case "component.message.flowItem.lastviewhint":
                    return LastViewHintMessageView.class;
                case "component.message.flowItem.template":
                    return TemplateMessageView.class;
                case "component.message.flowItem.goods":
                    return GoodsMessageView.class;
                case "component.message.flowItem.sepA2":
                    return SepcificationA2MessageView.class;
                case "component.message.flowItem.sepC2":
                    return SpecificationC2MessageView.class;
                case "component.message.flowItem.sepC1":
                    return SepcificationC1MessageView.class;
                case "component.message.flowItem.sepB1":
                    return SepcificationB1MessageView.class;
                case "component.message.flowItem.sepD2":
                    return SepcificationD2MessageView.class;
                case "component.message.flowItem.sepA1":
                    return SepcificationA1MessageView.class;
                case "component.message.flowItem.sepB2":
                    return SepcificationB2MessageView.class;
                case "component.message.flowItem.sepC3":
                    return SpecificationC3MessageView.class;
                case "component.message.flowItem.sepH3":
                    return SepcificationH3MessageView.class;
                // From here the official card keys map to the Official*CardMessageView classes.
                // The compat.cc and compat.def keys each select a separate class from their own
                // subpackage.
                case "component.message.official.brand.card":
                    return OfficialBrandCardMessageView.class;
                case "component.message.official.single.card":
                    return OfficialSingleCardMessageView.class;
                case "component.message.official.text.func.card":
                    return OfficialTextFuncCardMessageView.class;
                case "component.message.official.one.plus.n.card":
                    return OfficialOnePlusNCardMessageView.class;
                case "component.message.official.text.card":
                    return OfficialTextCardMessageView.class;
                case "component.message.official.feed.card":
                    return OfficialFeedCardMessageView.class;
                case "component.message.official.ad.card":
                    return OfficialAdCardMessageView.class;
                case "component.message.official.compat.cc.card":
                    return OfficialCompatCCCardMessageView.class;
                case "component.message.official.compat.def.card":
                    return OfficialCompatDefCardMessageView.class;
                case "component.message.official.normal.card":
                    return  OfficialNormalCardMessageView.class;
                // The jsi key resolves to JSIComponent. The JSFeature extension that register adds
                // next to it has no counterpart here, because this lookup returns only component
                // classes.
                case "component.key.base.jsi":
                    return JSIComponent.class;

            }
        // Reached for any key not listed above, including the empty string. Callers get null
        // rather than an exception and must handle a missing mapping themselves.
        return null;
    }
}
