/*
 * Base for SDK classes that make blocking network calls. requestNetwork looks up a registered
 * request by API name, adds the parameters and runs it through NetService's syncConnect. It
 * returns the response cast to the requested type. Transport failure, API failure, missing data
 * and rejection by checkResult all become an MVVMException.
 */
package com.alibaba.wireless.pick.publish.mvvm.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class ASDK {


    protected <T> T requestNetwork(String apiName, Map<String, Object> params, Class<T> responseClass) throws MVVMException {
         MtopApi request = MtopApiManager.instance().getMtopRequest(apiName);

        // The response class is set on the request and also handed to NetRequest.
        request.responseClass = responseClass;

        if (params != null && params.size() > 0) {
            request.putAll(params);
        }
        NetRequest netRequest = new NetRequest(request, responseClass);
        NetService netService = ServiceManager.get(NetService.class);
        NetResult result = netService.syncConnect(netRequest);
        if (result.isSuccess()) {
            // 调用成功
            Object mtopRequestResult = result.getData();
            if (mtopRequestResult != null && result.isApiSuccess()) {
                T t ;

                try {
                    // Any throwable from checkResult, including its own 530 and 531 exceptions, is
                    // replaced by a dataIllegal exception, so those codes never leave this method.
                    t = checkResult((T) mtopRequestResult);
                } catch (Throwable es){
                    throw new MVVMException(MVVMException.Error.dataIllegal.toString());
                }
                if (t == null ) {
                    throw new MVVMException(MVVMException.Error.dataIllegal.toString());
                }
                return t;
            }
            // Transport succeeded, but the API reported failure or returned no data.
            throw new MVVMException(result.getErrCode(), result.getDescription());
        } else {
            throw new MVVMException(""+result.getErrCode(),""+result.getErrDescription());
        }
    }


    /**
     * Subclasses may override this to reject responses. By default only null data, or a BaseOutDo
     * whose getData is null, is rejected.
     */
    protected <T> T checkResult(T data)throws MVVMException{
        if(data == null )
            throw new MVVMException("530", "接口请求失败");
        if (data instanceof BaseOutDo) {
            if(((BaseOutDo) data).getData()==null)
                throw new MVVMException("531", "接口请求失败");
        }
        return data;

    }
}
