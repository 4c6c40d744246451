// Stand-in for the message SDK kit's one-argument action (com.taobao.message.kit.chain.core.functions.Action1).
package com.taobao.message.kit.chain.core.functions;

public interface Action1<T> {
    void call(T t);
}
