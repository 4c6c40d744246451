// Stand-in for the message SDK's bc split-flow (bypass) service
// (com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl): one per account and channel.
package com.taobao.message.datasdk.facade.bc.splitflow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewByPassImpl implements IByPassService {
    private static final Map<String, NewByPassImpl> sInstances = new ConcurrentHashMap<>();

    public static NewByPassImpl getInstance(String identifier, String channelType) {
        return sInstances.computeIfAbsent(identifier + "|" + channelType, key -> new NewByPassImpl());
    }
}
