// Stand-in for the chat component library's global customisation point
// (com.taobao.message.chat.compat.GlobalCustomFacade): the extra chat extensions a host adds to the
// BC and group chats. This app adds none, so both sets are empty.
package com.taobao.message.chat.compat;

import java.util.LinkedHashSet;
import java.util.Set;

public class GlobalCustomFacade {
    private static final GlobalCustomFacade sInstance = new GlobalCustomFacade();

    private final Set<String> mBCChatExtensions = new LinkedHashSet<>();
    private final Set<String> mCCGroupChatExtensions = new LinkedHashSet<>();

    public static GlobalCustomFacade getInstance() {
        return sInstance;
    }

    public Set<String> getBCChatExtensions() {
        return mBCChatExtensions;
    }

    public Set<String> getCCGroupChatExtensions() {
        return mCCGroupChatExtensions;
    }
}
