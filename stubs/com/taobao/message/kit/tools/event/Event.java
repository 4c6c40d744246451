// Stand-in for the message SDK's event (com.taobao.message.kit.tools.event.Event): a type, a name,
// a content and two free arguments.
package com.taobao.message.kit.tools.event;

public class Event<T> {
    public String type;
    public String name;
    public T content;
    public Object arg1;
    public Object arg2;

    public static <T> Event<T> obtain(String type, String name, T content) {
        return new Event<>(type, name, content);
    }

    public Event() {
    }

    public Event(String type) {
        this.type = type;
    }

    public Event(String type, String name, T content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }
}
