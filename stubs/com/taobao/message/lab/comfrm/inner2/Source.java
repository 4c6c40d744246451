// Stand-in for the message component framework's data source
// (com.taobao.message.lab.comfrm.inner2.Source): a page starts it with the props its config gives;
// it hands its data to the page as actions (named after the state it fills) until it is disposed.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;

import java.util.Map;

public interface Source {
    void subscribe(Map<String, Object> props, ActionDispatcher dispatcher);

    void dispose();
}
