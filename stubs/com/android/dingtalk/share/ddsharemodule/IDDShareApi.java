// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which no
// registry serves: the API that hands a share request to the DingTalk app.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public interface IDDShareApi {
    /**
     * Hands the request to DingTalk; false when it can't be delivered.
     */
    boolean sendReq(SendMessageToDD.Req req);
}
