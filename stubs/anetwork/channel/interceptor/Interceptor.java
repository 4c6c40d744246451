// Stand-in for the network SDK's interceptor API (anetwork.channel.interceptor): a link of the chain
// each request passes through, which may watch or change the request and its callback.
package anetwork.channel.interceptor;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface Interceptor {

    Future intercept(Chain chain);

    interface Chain {
        Request request();

        Callback callback();

        Future proceed(Request request, Callback callback);
    }
}
