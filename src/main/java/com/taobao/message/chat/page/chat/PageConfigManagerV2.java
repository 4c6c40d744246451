package com.taobao.message.chat.page.chat;

import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

/**
 * The built-in (V2 protocol) page configs used when the config module has no server resource: a
 * chat scene ("chat", "quickchat", "mpm_chat_*", "mpm_quickchat_*") gets the biz type's chat page
 * components from {@link PageConfigManager}; other scenes have no default.
 */
public class PageConfigManagerV2 {

    public static PageConfigProtocol getV2Default(String scene, int bizType) {
        if (scene == null || !(scene.equals("chat") || scene.equals("quickchat")
                || scene.startsWith("mpm_chat_") || scene.startsWith("mpm_quickchat_"))) {
            return null;
        }
        PageConfigInfo info = PageConfigManager.get(null, bizType);
        PageConfigProtocol protocol = new PageConfigProtocol();
        protocol.components = info.layers;
        protocol.ext = info.ext;
        if (info.userTrack != null) {
            protocol.userTrack = new PageConfigProtocol.UserTrackInfoEx();
            protocol.userTrack.pageName = info.userTrack.pageName;
            protocol.userTrack.spm = info.userTrack.spm;
        }
        return protocol;
    }
}
