// Stand-in for the live SDK's IVideoStatusChangeListener: what the video engine reports about the
// room it opens (0 loading, 1 loaded with a TBLiveDataModel, 2 failed with a result code, 3 anchor
// left, 4 anchor back, 5 room ended).
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {
    void onStatusChange(int status, Object data);
}
