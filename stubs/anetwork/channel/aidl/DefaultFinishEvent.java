// Stand-in for the network SDK's finish event (anetwork.channel.aidl): the end of a request, with
// its HTTP code (negative for a network error).
package anetwork.channel.aidl;

import anet.channel.request.Request;

public class DefaultFinishEvent {

    public Request request;
    private final int httpCode;

    public DefaultFinishEvent(Request request, int httpCode) {
        this.request = request;
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
