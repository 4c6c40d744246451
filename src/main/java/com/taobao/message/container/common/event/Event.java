/*
 * Mutable event carrier holding a name, an optional typed payload, source and target strings, two
 * maps, and two spare slots each of boolean, int and String, so arguments can be passed without
 * building a map.
 */
package com.taobao.message.container.common.event;

import androidx.annotation.NonNull;

import java.util.Map;

public class Event<T> {

    public T object;
    public String name;
    public String source;
    public String target;
    public Map<String, Object> data;
    public Map<String, Object> ext;

    public boolean boolArg0;
    public int intArg0;
    public String strArg0;

    public boolean boolArg1;
    public int intArg1;
    public String strArg1;

    public Event(@NonNull String name){
        this.name = name;
    }

    public Event(@NonNull String name, T object){
        this.object = object;
        this.name = name;
    }

    /**
     * Prints only object, name and source; data, ext, target and the argument slots are left out.
     */
    @Override
    public String toString() {
        return "Event{" +
                "object=" + object +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
