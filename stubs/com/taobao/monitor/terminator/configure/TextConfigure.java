// Stand-in for the white-page detector's text config (com.taobao.monitor.terminator.configure): the
// texts that the launchers register, by what they mark on a page.
package com.taobao.monitor.terminator.configure;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TextConfigure {

    public static final Set<String> FEATURE_TEXTS = new CopyOnWriteArraySet<>();
    public static final Set<String> SERVER_ERROR_TEXTS = new CopyOnWriteArraySet<>();
    public static final Set<String> NORMAL_TEXTS = new CopyOnWriteArraySet<>();
}
