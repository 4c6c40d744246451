// Stand-in for the network SDK (anetwork.channel): the HTTP client. No server can be
// reached from here, so every request ends in a network error (status -200, no body), after it has
// passed through the interceptors added to InterceptorManager.
package anetwork.channel.degrade;

import android.content.Context;

import anet.channel.bytes.ByteArray;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DegradableNetwork {

    public static final int ERROR_NETWORK = -200;

    public DegradableNetwork(Context context) {
    }

    private static final AtomicInteger SEQ = new AtomicInteger();

    public Response syncSend(Request request, Object context) {
        anet.channel.request.Request sent = new anet.channel.request.Request(request.getUrlString(), "GET",
                String.valueOf(SEQ.incrementAndGet()), 0, 0, null);
        new Chain(InterceptorManager.getInterceptors(), 0, sent, NO_CALLBACK).proceed(sent, NO_CALLBACK);
        return new Response() {
            @Override
            public int getStatusCode() {
                return ERROR_NETWORK;
            }

            @Override
            public byte[] getBytedata() {
                return null;
            }

            @Override
            public java.util.Map<String, java.util.List<String>> getConnHeadFields() {
                return null;
            }
        };
    }

    private static final Callback NO_CALLBACK = new Callback() {
        @Override
        public void onResponseCode(int httpCode, Map<String, List<String>> headers) {
        }

        @Override
        public void onDataReceiveSize(int totalSize, int receiveSize, ByteArray data) {
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
        }
    };

    /** the interceptors from index on; past the last one the request fails for want of a network */
    private static class Chain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;

        Chain(List<Interceptor> interceptors, int index, anet.channel.request.Request request, Callback callback) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public anet.channel.request.Request request() {
            return request;
        }

        @Override
        public Callback callback() {
            return callback;
        }

        @Override
        public Future proceed(anet.channel.request.Request request, Callback callback) {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(interceptors, index + 1, request, callback));
            }
            callback.onFinish(new DefaultFinishEvent(request, ERROR_NETWORK));
            return CompletableFuture.completedFuture(null);
        }
    }
}
