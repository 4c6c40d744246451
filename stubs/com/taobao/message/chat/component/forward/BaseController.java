// Stand-in for the chat component library's picker controller base
// (com.taobao.message.chat.component.forward.BaseController): a subclass supplies the rows, and
// tells the screen through the data listener when they are ready or could not be had.
package com.taobao.message.chat.component.forward;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseController {

    public interface ForwardDataListener {
        void getForwardDataSuccess(int type);

        void getForwardFailed(String message);
    }

    protected ForwardDataListener forwardDataListener;

    protected void init() {
    }

    public void setForwardDataListener(ForwardDataListener listener) {
        forwardDataListener = listener;
    }

    /** The rows the picker shows. */
    public List<Object> getDefaultData() {
        return setDefaultData();
    }

    protected abstract List<Object> setDefaultData();

    protected abstract ConcurrentHashMap<String, List<Object>> generateDataForSearch();

    protected abstract String getProviderType();
}
