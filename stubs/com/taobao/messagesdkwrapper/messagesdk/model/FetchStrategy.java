// Stand-in for the message SDK's fetch strategy (com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy):
// where a lookup may read from. With no IM server here, every strategy reads the local store.
package com.taobao.messagesdkwrapper.messagesdk.model;

public enum FetchStrategy {
    FORCE_LOCAL,
    REMOTE_WHILE_INVALID_LOCAL
}
