package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.uibiz.gifexpression.MPEmotionSayHiFeature;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchFeature;

/**
 * The registry of the emotion module (EmotionModule's ModuleTag): adds the extensions it exports.
 */
public class EmotionExportCRegister {

    public static void register() {
        ComponentExtensionManager.instance().addExtension(new MPEmotionSearchFeature());
        ComponentExtensionManager.instance().addExtension(new MPEmotionSayHiFeature());
    }
}
