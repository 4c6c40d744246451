// Stand-in for the message kit's IResultCallback (com.taobao.tao.messagekit.core.model): the
// answer to a transport request.
package com.taobao.tao.messagekit.core.model;

import java.util.Map;

public interface IResultCallback {

    void onResult(int code, Map<String, Object> result);
}
