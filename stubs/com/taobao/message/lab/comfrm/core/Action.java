// Stand-in for the message component framework's action (com.taobao.message.lab.comfrm.core.Action):
// a named event from a page with its data.
package com.taobao.message.lab.comfrm.core;

public class Action {
    private final String name;
    private final Object data;

    public Action(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
