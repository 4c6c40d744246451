package com.taobao.message.chat.dojo.eventhandler;

import com.taobao.message.launcher.init.sync.recovery.AccsSyncDowngradeRecovery;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;

/**
 * Brings the account's message sync back onto the push channel when the page asks for a sync, as
 * the chat page does when it resumes.
 */
public class SyncEventHandler implements EventHandler, UserIdentifier {
    private String mIdentifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        AccsSyncDowngradeRecovery.getInstance().recovery(mIdentifier);
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
