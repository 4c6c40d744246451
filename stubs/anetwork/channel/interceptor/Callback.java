// Stand-in for the network SDK's interceptor API (anetwork.channel.interceptor): what a request's
// progress is told to.
package anetwork.channel.interceptor;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface Callback {
    void onResponseCode(int httpCode, Map<String, List<String>> headers);

    void onDataReceiveSize(int totalSize, int receiveSize, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
