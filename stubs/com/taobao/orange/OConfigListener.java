// Stand-in for the Orange remote-config SDK (com.taobao.orange): told when a namespace's configs
// change.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}
