package com.taobao.message.chat.precompile;

import com.alibaba.wireless.im.init.login.ForceLogoutFeature;
import com.alibaba.wireless.im.ui.chat.ChatEventHandler;
import com.alibaba.wireless.im.ui.chat.input.ChatInputFeature;
import com.alibaba.wireless.im.ui.chat.offer.ChatShowGoodsFeature;
import com.alibaba.wireless.im.ui.chat.title.FlowAreaFeature;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chat.CommonFeatureSet;
import com.taobao.message.chat.component.chat.ConversationTitleFeature;
import com.taobao.message.chat.component.chat.SyncDowngradeRecoveryFeature;
import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.chatinput.ChatInputComponent;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.ExpressionFeature;
import com.taobao.message.chat.component.composeinput.dynamic.DynamicInputFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeteleMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.recognize.RecognizeMenuPlugin;
import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.groupchat.facade.GroupChatExtraFeatureSet;
import com.taobao.message.groupchat.facade.GroupChatFeatureSet;
import com.taobao.message.groupchat.facade.GroupTitleFeature;
import com.taobao.message.groupchat.facade.QuickFollowFeature;
import com.taobao.message.groupchat.groupat.GroupAtFeature;
import com.taobao.message.uibiz.chat.BCExtraFeatureSet;
import com.taobao.message.uibiz.chat.BCFeatureSet;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;

/**
 * Registers the exported chat components by their component name in ClassPool (with the chat
 * page's layer, chat, message list and input bar that its page config names), and adds the chat
 * extensions, with the common set that the BC and group sets name. The app's features come last, so the app's
 * ChatInputFeature takes the name it shares with the library's DynamicInputFeature.
 */
public class ChatExportCRegister {

    public static void register() {
        ClassPool.instance().put("component.message.menuitem.saveimage", SaveImageMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.savevideo", SaveVideoMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.jump", JumpToMessageMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.scan", ScanMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.textquote", TextQuoteMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.recognize", RecognizeMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.delete", DeteleMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.forward", ForwardMenuPlugin.class);
        ClassPool.instance().put("layer.message.picture.history", PictureHistoryLayer.class);
        ClassPool.instance().put("layer.message.list.chat", MessageListLayer.class);
        ClassPool.instance().put("component.message.flowItem.quoteText", QuoteTextMessageView.class);
        ClassPool.instance().put("component.message.chat.expression", ExpressionComponent.class);
        ClassPool.instance().put("component.message.gallery", ComponentGallery.class);
        ClassPool.instance().put("layer.message.chat.chat", ChatLayer.class);
        ClassPool.instance().put("component.message.chat.MessageFlowWithInput", ChatComponent.class);
        ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
        ClassPool.instance().put("component.message.chat.input", ChatInputComponent.class);
        ComponentExtensionManager.instance().addExtension(new ExpressionFeature());
        ComponentExtensionManager.instance().addExtension(new DynamicInputFeature());
        ComponentExtensionManager.instance().addExtension(new QuoteFeature());
        ComponentExtensionManager.instance().addExtension(new TitleEventHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new ConversationTitleFeature());
        ComponentExtensionManager.instance().addExtension(new SyncDowngradeRecoveryFeature());
        ComponentExtensionManager.instance().addExtension(new CommonFeatureSet());
        ComponentExtensionManager.instance().addExtension(new BCFeatureSet());
        ComponentExtensionManager.instance().addExtension(new BCExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new OldBCAdapterCompatFeautre());
        ComponentExtensionManager.instance().addExtension(new GroupChatFeatureSet());
        ComponentExtensionManager.instance().addExtension(new GroupChatExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new QuickFollowFeature());
        ComponentExtensionManager.instance().addExtension(new GroupTitleFeature());
        ComponentExtensionManager.instance().addExtension(new GroupAtFeature());
        ComponentExtensionManager.instance().addExtension(new ChatEventHandler());
        ComponentExtensionManager.instance().addExtension(new FlowAreaFeature());
        ComponentExtensionManager.instance().addExtension(new ChatInputFeature());
        ComponentExtensionManager.instance().addExtension(new ChatShowGoodsFeature());
        ComponentExtensionManager.instance().addExtension(new ForceLogoutFeature());
    }
}
