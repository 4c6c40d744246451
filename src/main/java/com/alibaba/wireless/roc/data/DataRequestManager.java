/*
 * Fetches a component's data over mtop. sendRequest builds a request from the component's
 * dataBinding and sends it asynchronously, and the finish callback picks this component's entry
 * out of the response and hands it to bindData. buildMtopRequest fills the apiName, version,
 * needLogin and needEcode fields, which buildRequest then reads, so the two must run in that order
 * on the same instance. The fields are overwritten on every sendRequest call.
 */
package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.listener.MtopBaseListenerProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 组件的 DataRequest（即每个组件都会对应的 dataBinding 属性）管理器，负责组件的 mtop 数据请求
 */
public class DataRequestManager {

    /**
     * The component whose dataBinding drives the request and which receives the result through
     * bindData.
     */
    private RocComponent component;

    /**
     * Set by buildMtopRequest from the dataBinding just before buildRequest copies them into the
     * MtopRequest. They hold nothing meaningful before the first sendRequest.
     */
    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needLogin;

    public DataRequestManager(RocComponent component) {
        this.component = component;
    }

    public void sendRequest() {
        final MtopRequest request = buildMtopRequest();
        // A component without a dataBinding sends nothing and is never bound.
        if (request == null) {
            return;
        }

        Mtop.instance(AppUtil.getApplication()).build(request, AppUtil.getTTID())
                .addListener(new MtopBaseListenerProxy(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                        if (mtopResponse == null) {
                            return;
                        }
                        // A failed API call or an empty body is dropped silently: nothing is bound
                        // and no error is reported.
                        if (mtopResponse.isApiSuccess() && mtopResponse.getBytedata() != null) {
                            // The response body is read as JSON, its "data" field is parsed again,
                            // and the entry under this component's id is bound; a missing "data"
                            // field leaves the component unbound, a missing key binds null data.
                            JSONObject jsonObject = JSON.parseObject(JSON.parseObject(new String(mtopResponse.getBytedata())).getString("data"));
                            if (jsonObject == null) {
                                return;
                            }
                            // The entry is looked up by the component id from getComponentDO, so
                            // each component in a shared response takes only its own slice, passed
                            // on as a raw string.
                            String data = jsonObject.getString(component.getComponentDO().getComponentId());
                            component.bindData(data);
                        }
                    }
                }))
                .asyncRequest();
    }

    private MtopRequest buildMtopRequest() {
        JSONArray componentParams = new JSONArray();
        Map<String, String> mapToConvert = new HashMap();

        HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(component.getDataBinding());
        if (dataBinding == null) {
            return null;
        }
        // Both values are cast to String, so a non-string value under these keys in the
        // dataBinding throws ClassCastException here.
        this.apiName = (String) dataBinding.get("apiName");
        this.version = (String) dataBinding.get("apiVersion");
        // An absent "needLogin" entry in the dataBinding is treated as false.
        this.needLogin = Boolean.TRUE.equals(dataBinding.get("needLogin"));
        // Every request built here asks for encoding, whatever the dataBinding says.
        this.needEcode = true;

        // The single param object is wrapped in a one-element array; for param {"id":1},
        // componentParams becomes [{"id":1}].
        componentParams.add(dataBinding.get("param"));

        mapToConvert.put("componentParams" , JSON.toJSONString(componentParams));
        // The global parameters and the gray flag are sent with every component request, and
        // isGray is written as "true" or "false" by Boolean.toString.
        mapToConvert.put("param" , JSON.toJSONString(GlobalParam.getParams()));
        mapToConvert.put("isGray" , Boolean.toString(Global.isGray()));
        return buildRequest(mapToConvert);
    }

    private MtopRequest buildRequest(Map<String, String> dataParams) {
        MtopRequest request = new MtopRequest();
        request.setApiName(this.apiName);
        request.setVersion(this.version);
        request.setNeedEcode(this.needEcode);
        // needLogin drives setNeedSession. Only a Boolean true sets it, so a string "true" in the
        // dataBinding leaves it off.
        request.setNeedSession(this.needLogin);
        request.dataParams = dataParams;
        // dataParams and the serialized data string both come from the same map.
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }
}
