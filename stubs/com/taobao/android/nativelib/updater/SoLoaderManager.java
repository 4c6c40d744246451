// Stand-in for the native library updater (com.taobao.android.nativelib.updater). There is no
// library server here and no library is listed for download, so downloading them all reports
// nothing.
package com.taobao.android.nativelib.updater;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class SoLoaderManager {

    public interface SoLoadListener {
        void onSuccess(String name);

        void onDownloadError(int reason);
    }

    public SoLoaderManager(Context context) {
    }

    /** the libraries the server lists for this build: none here */
    public List<String> getRemoteLibraries() {
        return Collections.emptyList();
    }

    public void download(String name, SoLoadListener listener) {
        listener.onDownloadError(-1);
    }
}
