// Stand-in for the live SDK's room message provider for one topic.
package com.taobao.taolive.sdk.model;

public class TBLiveMessageProvider extends TBMessageProvider {

    public TBLiveMessageProvider(int type, String topic, String channel, boolean needPM, boolean needHistory,
                                 IMessageListener listener) {
    }
}
