/*
 * Carries the player's DWRequest calls over MTOP. sendRequest converts the request into an
 * MtopRequest, starts it asynchronously, and maps each MTOP callback back to the player's
 * listener. buildResponse turns each MtopResponse into a DWResponse by reading the raw JSON body
 * and the return codes.
 */
package com.alibaba.wireless.video.player.adapter;

import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DWNetworkAdapter implements IDWNetworkAdapter, IMTOPDataObject {

    @Override
    public boolean sendRequest(final IDWNetworkListener listener, DWRequest request) {
        // Only a null request returns false; any other request returns true once started, and
        // results arrive later through the listener.
        if(request==null) {
            return false;
        }
        RemoteBusiness business = RemoteBusiness.build(buildRequest(request))
                .registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
                        // A success without a response object is reported as an error with a null
                        // payload.
                        if(response==null) {
                            if(listener!=null) {
                                listener.onError(null);
                            }
                        }else if(listener!=null) {
                            /**
                             * 二次数据解析
                             */
                            listener.onSuccess(buildResponse(response));
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object requestContext) {
                        if(listener!=null) {
                            // Both error paths reuse buildResponse, so the listener gets the HTTP
                            // and return codes even on failure, or null when the response itself
                            // is null.
                            listener.onError(buildResponse(response));
                        }
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                        if(listener!=null) {
                            listener.onError(buildResponse(response));
                        }
                    }
                });
        // The original JSON format keeps the raw body bytes, which buildResponse parses itself.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        if(request.useWua) {
            business.useWua();
        }
        // Connect timeout 3000 ms and socket timeout 1000 ms; every request shares these limits.
        business.setConnectionTimeoutMilliSecond(3000);
        business.setSocketTimeoutMilliSecond(1000);
        business.startRequest(0, request.responseClass);
        return true;
    }

    private DWResponse buildResponse(MtopResponse res){
        if(res==null){
            return null;
        }
        DWResponse response = new DWResponse();
        response.httpCode = res.getResponseCode();
        if(res.getBytedata()!=null){
            try{
                // Decoded with the platform default charset, and only the top-level data object is
                // kept. A parse failure leaves data unset while the codes below are still filled
                // in.
                JSONObject originalJson = new JSONObject(new String(res.getBytedata()));
                response.data = originalJson.optJSONObject("data");
            }catch (JSONException jme){
                jme.printStackTrace();
            }
        }
        response.errorCode = res.getRetCode();
        response.errorMsg = res.getRetMsg();
        response.mappingCode = res.getMappingCode();
        return response;
    }

    private MtopRequest buildRequest(DWRequest request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.apiName);
        mtopRequest.setVersion(request.apiVersion);
        // The needLogin flag decides the ecode requirement.
        mtopRequest.setNeedEcode(request.needLogin);
        mtopRequest.dataParams = request.paramMap;
        // The parameter map is kept on dataParams and also serialized into the data string.
        mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
        return mtopRequest;
    }
}
