// Stand-in for the live SDK's MessageTypeFilter (com.taobao.taolive.sdk.model.message): which
// message types a listener wants.
package com.taobao.taolive.sdk.model.message;

public interface MessageTypeFilter {

    boolean filter(int messageType);
}
