// Stand-in for the JSI engine's context events (com.alibaba.jsi.standard.Events): told when a
// context's globals are reset. No script runs here, so no context reloads.
package com.alibaba.jsi.standard;

public interface Events {
    void onReload(JSContext context);
}
