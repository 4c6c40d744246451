// Stand-in for the AliWeex SDK (com.alibaba.aliweex): a page host the location module asks to
// reload or replace its page.
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    void reload(boolean fromNative);

    void replace(String url);
}
