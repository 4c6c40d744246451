// Stand-in for the media SDK's MediaAdapteManager (com.taobao.media): the adapters the host app
// hands the player SDK. None is set here.
package com.taobao.media;

public class MediaAdapteManager {

    public static MediaNetworkUtilsAdapter mMediaNetworkUtilsAdapter;

    /** Tells the player SDK the network type; the SDK reads the system's when none is set. */
    public interface MediaNetworkUtilsAdapter {
        String getNetworkType(android.content.Context context);
    }
}
