// Stand-in for WindVane (android.taobao.windvane): looks a url up in the offline packages. No
// package is installed here, so no url is found.
package android.taobao.windvane.packageapp;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

public class WVPackageAppRuntime {
    public interface ResponseCallback {
        void onResponse(ZCacheResourceResponse response);
    }

    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }

    public static void getZCacheResourceResponse(String url, ResponseCallback callback) {
        callback.onResponse(null);
    }
}
