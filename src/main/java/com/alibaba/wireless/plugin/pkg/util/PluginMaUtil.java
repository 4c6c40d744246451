/*
 * Helpers for loading a plugin description from a scanned URL. getPluginPkgInfoModel downloads the
 * text at the URL with a blocking HTTP call, using 5-second connect and read timeouts. It then
 * sends that text as rapJson in a synchronous debug MTOP request and returns the response payload
 * as a PluginInfo. Both calls block the calling thread, and any failure along the way yields null.
 * parsePluginMaUrl separately splits a URL template at its "@PATH@" placeholder.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginRequest;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginResponse;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginResponseData;

import java.io.IOException;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMaUtil {

    /**
     * 以@PATH@为界拆分url，返回@PATH@及之前的部分和其后 "/" 之后的部分
     */
    public static String[] parsePluginMaUrl(String maUrl) {
        if (TextUtils.isEmpty(maUrl)) {
            return null;
        }
        int index = maUrl.indexOf("@PATH@");
        if (index < 0) {
            return null;
        }

        String[] ret = new String[2];
        ret[0] = maUrl.substring(0, index + "@PATH@".length());
        // Math.min keeps the start index in range when "@PATH@" ends the string. For example,
        // "h/@PATH@/x.js" gives ["h/@PATH@", "x.js"], and "h/@PATH@" gives ["h/@PATH@", ""].
        ret[1] = maUrl.substring(Math.min(index + "@PATH@".length() + 1, maUrl.length()));

        return ret;
    }

    /**
     * 根据url直接请求完整的pluginInfo
     */
    public static PluginInfo getPluginPkgInfoModel(Context context, String url) {

        return getDebugPluginInfo(getPluginPkgInfo(context, url));
    }

    private static PluginInfo getDebugPluginInfo(String rapJson) {
        if (TextUtils.isEmpty(rapJson)) {
            return null;
        }
        NetService mNetService = ServiceManager.get(NetService.class);
        GetDebugPluginRequest request = new GetDebugPluginRequest();
        request.setRapJson(rapJson);
        NetRequest netRequest = new NetRequest(request, GetDebugPluginResponse.class);
        NetResult result = mNetService.syncConnect(netRequest);

        // A null result, an API error or missing data all yield null, so callers cannot tell these
        // failures apart.
        if (result == null || !result.isApiSuccess() || result.getData() == null) {
            return null;
        }
        BaseOutDo outdo = (BaseOutDo) result.getData();
        if (outdo == null) {
            return null;
        }
        // The payload type is returned directly as the PluginInfo.
        GetDebugPluginResponseData resultData = (GetDebugPluginResponseData) outdo.getData();
        return resultData;
    }

    private static String getPluginPkgInfo(Context context, String url) {
        String response = null;
        try {
            Request request = new RequestImpl(url);
            request.setConnectTimeout(5 * 1000);
            request.setReadTimeout(5 * 1000);
            Response resp = new DegradableNetwork(context).syncSend(request, null);
            // Any status other than 200 yields null. An IOException, which includes an unsupported
            // charset, is logged and also yields null, because response is still unset.
            if (resp.getStatusCode() != 200) {
                return null;
            }
            response = new String(resp.getBytedata(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}
