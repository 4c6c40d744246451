// Stand-in for mtopsdk's MtopBuilder (mtopsdk.mtop.intf): sets up one call and sends it, at once
// (syncRequest) or on a worker thread that then tells the finish listener (asyncRequest). Replies
// come from LocalGateway.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopBuilder {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mtop-local");
        thread.setDaemon(true);
        return thread;
    });

    protected Mtop mtopInstance;
    public MtopRequest request;
    protected String ttid;
    protected MtopListener listener;
    protected Object requestContext;
    protected MethodEnum method = MethodEnum.GET;
    protected final Map<String, String> requestHeaders = new HashMap<>();
    protected MtopPrefetch mtopPrefetch;
    protected boolean useWua;
    protected int connectTimeout;
    protected int socketTimeout;
    protected int retryTimes;
    private MtopContext mtopContext;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder(MtopRequest request, String ttid) {
        this(Mtop.instance("INNER", null), request, ttid);
    }

    public MtopBuilder(IMTOPDataObject requestDO, String ttid) {
        this(ReflectUtil.convertToMtopRequest(requestDO), ttid);
    }

    /** The channel id the call is made for. */
    public MtopBuilder ttid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder useWua() {
        useWua = true;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        socketTimeout = timeout;
        return this;
    }

    public MtopBuilder retryTime(int times) {
        retryTimes = times;
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        requestContext = context;
        return this;
    }

    public MtopBuilder prefetch(long expireTime, List<String> whiteListParams, MtopPrefetch.IPrefetchCallback callback) {
        mtopPrefetch = new MtopPrefetch(expireTime, whiteListParams, callback);
        return this;
    }

    public MtopPrefetch getMtopPrefetch() {
        return mtopPrefetch;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** The state of this call, its response once it has one. */
    public synchronized MtopContext getMtopContext() {
        if (mtopContext == null) {
            mtopContext = new MtopContext();
            mtopContext.mtopInstance = mtopInstance;
            mtopContext.mtopBuilder = this;
            mtopContext.mtopRequest = request;
            mtopContext.mtopListener = listener;
            mtopContext.property.reqContext = requestContext;
        }
        return mtopContext;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    private MtopResponse send() {
        if (mtopPrefetch != null && mtopPrefetch.callback != null) {
            mtopPrefetch.callback.onPrefetch(MtopPrefetch.TYPE_MISS, new HashMap<>());
        }
        MtopResponse response = LocalGateway.answer(request);
        getMtopContext().mtopResponse = response;
        return response;
    }

    public MtopResponse syncRequest() {
        return send();
    }

    public void asyncRequest() {
        EXECUTOR.execute(() -> {
            MtopResponse response = send();
            if (listener instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), requestContext);
            }
        });
    }
}
