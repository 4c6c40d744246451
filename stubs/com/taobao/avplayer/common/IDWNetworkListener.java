// Stand-in for the video SDK's IDWNetworkListener (com.taobao.avplayer.common): told how a
// DWRequest ended.
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

public interface IDWNetworkListener {

    void onSuccess(DWResponse response);

    void onError(DWResponse response);
}
