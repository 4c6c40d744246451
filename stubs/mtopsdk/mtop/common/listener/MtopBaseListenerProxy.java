// Stand-in for mtopsdk's MtopBaseListenerProxy (mtopsdk.mtop.common.listener): wraps a caller's
// listener and hands the finish event on to it.
package mtopsdk.mtop.common.listener;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;

public class MtopBaseListenerProxy implements MtopCallback.MtopFinishListener {

    protected MtopListener listener;

    public MtopBaseListenerProxy(MtopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(event, context);
        }
    }
}
