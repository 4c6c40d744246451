// Stand-in for the video SDK's IDWNetworkAdapter (com.taobao.avplayer.common): how the host makes
// the player's server calls.
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWRequest;

public interface IDWNetworkAdapter {

    boolean sendRequest(IDWNetworkListener listener, DWRequest request);
}
