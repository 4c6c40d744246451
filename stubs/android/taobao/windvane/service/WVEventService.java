// Stand-in for WindVane (android.taobao.windvane): hands the container's events to the listeners
// that registered, in order, until one answers with success.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.List;

public class WVEventService {
    public static final int WV_NORMAL_EVENT = 0;
    public static final int WV_FORWARD_EVENT = 1;
    public static final int WV_BACKWARD_EVENT = 2;

    private static final WVEventService sInstance = new WVEventService();

    private final List<WVEventListener> mListeners = new ArrayList<>();

    public static WVEventService getInstance() {
        return sInstance;
    }

    public synchronized void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_NORMAL_EVENT);
    }

    /** Forward listeners are asked first, backward ones last. */
    public synchronized void addEventListener(WVEventListener listener, int type) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        if (type == WV_FORWARD_EVENT) {
            mListeners.add(0, listener);
        } else {
            mListeners.add(listener);
        }
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        mListeners.remove(listener);
    }

    public WVEventResult onEvent(int id, IWVWebView webView, String url, Object... params) {
        List<WVEventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        WVEventContext context = new WVEventContext(webView, url);
        for (WVEventListener listener : listeners) {
            WVEventResult result = listener.onEvent(id, context, params);
            if (result != null && result.isSuccess) {
                return result;
            }
        }
        return new WVEventResult(false);
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null, null);
    }
}
