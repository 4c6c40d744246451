// Stand-in for the real-time call SDK's IArtcLogHandle (com.taobao.artc.api): receives the SDK's
// log lines.
package com.taobao.artc.api;

public interface IArtcLogHandle {

    void onLogPrint(AConstants.ArtcLogLevel level, String message);
}
