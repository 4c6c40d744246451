// Stand-in for the PHA SDK's JS engine handler (com.taobao.pha.core.jsengine): the host's JS engine
// that runs a PHA page's worker.
package com.taobao.pha.core.jsengine;

public interface IJSEngineHandler {
}
