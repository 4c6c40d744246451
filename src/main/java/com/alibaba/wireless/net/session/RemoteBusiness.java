package com.alibaba.wireless.net.session;

import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * A gateway call that survives an invalid session: the reply is held back, the call waits in the
 * request pool while the user signs in, and is then sent again, or finishes with the session
 * failure when signing in fails.
 */
public class RemoteBusiness extends MtopBuilder {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private final String seqNo = "RB" + SEQ.incrementAndGet();
    private MtopListener userListener;
    private MtopResponse sessionInvalidResponse;

    protected RemoteBusiness(MtopRequest request, String ttid) {
        super(Mtop.instance("INNER", null), request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(request, ttid);
    }

    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public MtopBuilder addListener(MtopListener listener) {
        userListener = listener;
        return super.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                MtopResponse response = event.getMtopResponse();
                if (response != null && response.isSessionInvalid() && request.isNeedSession()) {
                    sessionInvalidResponse = response;
                    LogUtil.logRequestInfo("session invalid, wait for login", RemoteBusiness.this);
                    RequestPool.addToRequestPool(RemoteBusiness.this);
                    RemoteLogin.login(true);
                    return;
                }
                deliver(event, context);
            }
        });
    }

    private void deliver(MtopFinishEvent event, Object context) {
        if (userListener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) userListener).onFinished(event, context);
        }
    }

    /** Sends the call again after signing in. */
    public void retryRequest() {
        RequestPool.removeFromRequestPool(this);
        sessionInvalidResponse = null;
        asyncRequest();
    }

    /** Signing in failed: the call finishes with the session failure it got. */
    public void onSessionInvalidFinish() {
        deliver(new MtopFinishEvent(sessionInvalidResponse), requestContext);
    }
}
