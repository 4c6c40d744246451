// Stand-in for the chat component library's global customisation point
// (com.taobao.message.chat.compat.GlobalCustomFacade): the extra chat extensions a host adds to the
// BC, single and group chats, by name; an added extension is also registered, so its name finds it.
package com.taobao.message.chat.compat;

import com.taobao.message.container.common.component.IComponentExtension;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class GlobalCustomFacade {
    private static final GlobalCustomFacade sInstance = new GlobalCustomFacade();

    private final Set<String> mBCChatExtensions = new LinkedHashSet<>();
    private final Set<String> mCCGroupChatExtensions = new LinkedHashSet<>();
    private final Set<String> mCCSingleChatExtensions = new LinkedHashSet<>();

    public static GlobalCustomFacade getInstance() {
        return sInstance;
    }

    public Set<String> getBCChatExtensions() {
        return mBCChatExtensions;
    }

    public Set<String> getCCGroupChatExtensions() {
        return mCCGroupChatExtensions;
    }

    public void addBCChatExtension(IComponentExtension extension) {
        add(mBCChatExtensions, extension);
    }

    public void addCCSingleChatExtension(IComponentExtension extension) {
        add(mCCSingleChatExtensions, extension);
    }

    public void addGroupChatExtension(IComponentExtension extension) {
        add(mCCGroupChatExtensions, extension);
    }

    private static void add(Set<String> names, IComponentExtension extension) {
        ComponentExtensionManager.instance().addExtension(extension);
        names.add(extension.getName());
    }
}
