// Stand-in for mtopsdk's MtopCallback (mtopsdk.mtop.common): the listener kinds a call reports to.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
