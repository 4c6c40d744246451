// Stand-in for Phenix's load life-cycle (com.taobao.phenix.lifecycle): told when an image load starts,
// finishes and fails.
package com.taobao.phenix.lifecycle;

import java.util.Map;

public interface IPhenixLifeCycle {

    void onRequest(String url, Map<String, Object> extras);

    void onFinished(String url, Map<String, Object> extras);

    void onFail(String url, Map<String, Object> extras);
}
