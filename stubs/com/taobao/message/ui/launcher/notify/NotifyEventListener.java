// Stand-in for the message UI's new-message notifier (com.taobao.message.ui.launcher.notify.NotifyEventListener):
// follows the accounts signed in to the IM. Pushed messages can't arrive here (no IM server), so it
// posts no notification.
package com.taobao.message.ui.launcher.notify;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotifyEventListener {
    private final Set<String> mIdentifiers = ConcurrentHashMap.newKeySet();

    public void onLogin(String identifier) {
        mIdentifiers.add(identifier);
    }

    public void onLoginOut(String identifier) {
        mIdentifiers.remove(identifier);
    }
}
