/*
 * Starts the extra-data call: a new MyAliEntryExtraRequest goes out asynchronously through a new
 * AliApiProxy, and results are typed as MyAliEntryExtraResponse for the listener.
 */
package com.alibaba.wireless.workbench.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;

public class WorkbenchRequestApi {
    public static void getExtraData(final V5RequestListener<MyAliEntryExtraData> listener) {
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(new MyAliEntryExtraRequest(), MyAliEntryExtraResponse.class, listener);
    }
}
