/*
 * Sends favorites API calls and turns their replies into typed results. The API name and parameter
 * map become an MTOP request, which goes synchronously through the NetService from ServiceManager.
 * Every failure ends in an MVVMException: a transport or API error, missing data, or a result that
 * checkResult rejects. A caller therefore gets either a non-null result or an exception.
 * Subclasses can override checkResult to add their own validation.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class ASDK {

    private static MtopApi apiDefine(String apiName, String version, boolean needEcode, boolean needSession) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = version;
        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;
        return api;
    }

    /**
     * 通过mtop进行网络请求
     */
    protected <T> T requestNetwork(String apiName, Map<String, Object> params, Class<T> classOfT) throws MVVMException {
        return requestNetwork(apiName, params, classOfT, true);
    }

    protected <T> T requestNetwork(String apiName, Map<String, Object> params, Class<T> classOfT, boolean needSession) throws MVVMException {
        // The version is always "1.0", and the needSession flag is also passed as the ecode flag.
        MtopApi api = apiDefine(apiName, "1.0", needSession, needSession);
        api.responseClass = (Class<BaseOutDo>) classOfT;
        if (params != null && params.size() > 0) {
            api.putAll(params);
        }

        NetRequest mtopRequest = new NetRequest(api, classOfT);
        NetResult mtopResult = ServiceManager.get(NetService.class).syncConnect(mtopRequest);

        // Throws only when both the transport and the API report failure; if either one succeeded,
        // control moves on to the next check.
        if (!mtopResult.isSuccess() && !mtopResult.isApiSuccess()) {
            throw new MVVMException("" + mtopResult.getErrCode(), "" + mtopResult.getErrDescription());
        }

        Object result = mtopResult.getData();
        // A second gate: null data or an API failure still throws, this time with getDescription
        // rather than getErrDescription.
        if (result == null || !mtopResult.isApiSuccess()) {
            throw new MVVMException(mtopResult.getErrCode(), mtopResult.getDescription());
        }

        T t = null;
        // Any throwable from checkResult is replaced by a dataIllegal exception, so its 530 and
        // 531 codes never reach callers.
        try {
            t = checkResult((T) result);
        } catch (Throwable e) {
            throw new MVVMException(MVVMException.Error.dataIllegal.toString());
        }
        if (t == null) {
            throw new MVVMException(MVVMException.Error.dataIllegal.toString());
        }

        return t;
    }

    /**
     * Default check: a null result fails with 530, and a BaseOutDo whose data is null fails with
     * 531; any other type passes unchanged.
     */
    protected <T> T checkResult(T result) throws MVVMException {
        if (result == null) {
            throw new MVVMException("530", "接口请求失败");
        }
        if (result instanceof BaseOutDo) {
            if (((BaseOutDo) result).getData() == null) {
                throw new MVVMException("531", "接口请求失败");
            }
        }
        return result;
    }

}
