// Stand-in for the white-page detector's text config (com.taobao.monitor.terminator.configure): the
// texts that mark a page as a bad case; no remote config names any here.
package com.taobao.monitor.terminator.configure;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TextConfigure {

    public static final Set<String> NORMAL_TEXTS = new CopyOnWriteArraySet<>();
}
