/*
 * Registers the emotion exports and attaches chat extensions through GlobalCustomFacade, creating
 * a new feature instance for each attachment. GIF search always goes to BC chats. It goes to CC
 * single and group chats unless the config value "degrade_cc_group_gif_search" is "1". CC single
 * chats also always get the say-hi feature.
 */
package com.taobao.message.uibiz.gifexpression;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.x.precompile.EmotionExportCRegister;

@ModuleTag(name = "com.taobao.message.x.precompile.Emotion")
public class EmotionModule {
    public static void injectDependencies() {

        EmotionExportCRegister.register();
        GlobalCustomFacade.getInstance().addBCChatExtension(new MPEmotionSearchFeature());
        // The default "0" keeps search enabled when the key is missing; only the exact string "1"
        // turns it off.
        if (!"1".equals(ConfigCenterManager.getBusinessConfig("degrade_cc_group_gif_search", "0"))) {
            GlobalCustomFacade.getInstance().addCCSingleChatExtension(new MPEmotionSearchFeature());
            GlobalCustomFacade.getInstance().addGroupChatExtension(new MPEmotionSearchFeature());
        }
        GlobalCustomFacade.getInstance().addCCSingleChatExtension(new MPEmotionSayHiFeature());
    }
}
