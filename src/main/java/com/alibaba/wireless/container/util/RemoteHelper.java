/*
 * Fetches a URL synchronously through DegradableNetwork and returns the body as a string on HTTP
 * 200, otherwise null. The calling thread blocks until the response arrives.
 */
package com.alibaba.wireless.container.util;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.util.AppUtil;

public class RemoteHelper {
    public static String requestRemote(String url) {
        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        Response response = degradableNetwork.syncSend(new RequestImpl(url), null);
        if (response.getStatusCode() == 200) {
            byte[] data = response.getBytedata();
            // Decoded with the platform default charset.
            return new String(data);
        } else {
            return null;
        }

    }
}
