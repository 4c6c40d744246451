/*
 * Base record for a stability monitor report: an error code with its looked-up description, a
 * message, a sub-code, a sub-message and free-form parameters. The setters return this, so a
 * report can be built in one chain, as the element classes do before passing it to the service's
 * onTriggerReport. Subclasses override getMonitorCase and getRootNode to key the report by element
 * or node and to choose the tree it belongs to.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorCode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class StableProbeMonitorInfo implements Serializable{

    /**
     * 默认ID
     */
    private static final long serialVersionUID = 6797061548062041335L;
    /**
     * 错误码
     */
    public int errorCode;
    /**
     * 错误码描述
     */
    public String errorCodeDescribe;
    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 错误码
     */
    public int subErrorCode;
    /**
     * 错误信息
     */
    public String subErrorMessage;

    /**
     * 参数
     */
    public Map<String,Object> params;

    public StableProbeMonitorInfo errorCode(int errorCode){
        this.errorCode = errorCode;
        // The description is refreshed on each call, so it matches the last code set through this
        // method; assigning the public field directly leaves it stale.
        this.errorCodeDescribe = StableProbeMonitorErrorCode.getMonitorErrorCodeDescribe(this.errorCode);
        return this;
    }

    public StableProbeMonitorInfo errorMessage(String errorMessage){
        this.errorMessage = errorMessage;
        return this;
    }

    public StableProbeMonitorInfo subErrorCode(int subErrorCode){
        this.subErrorCode = subErrorCode;
        return this;
    }

    public StableProbeMonitorInfo subErrorMessage(String subErrorMessage){
        this.subErrorMessage = subErrorMessage;
        return this;
    }

    public StableProbeMonitorInfo param(String key,Object object){
        // The map is created on first use, and a repeated key overwrites its earlier value.
        if(null == params)
            params = new HashMap<>();
        this.params.put(key,object);
        return this;
    }

    public StableProbeMonitorInfo params(Map<String,Object> params){
        if(null == this.params)
            this.params = new HashMap<>();
        this.params.putAll(params);
        return this;
    }

    public String getMonitorCase(){
        // Example: errorCode 5 and subErrorCode 1 give "5_1", and codes never set give "0_0".
        return String.format("%d_%d",this.errorCode,this.subErrorCode);
    }

    public String getMonitorCase(String elementPoint){
        return String.format("%s_%s",getMonitorCase(),elementPoint);
    }

    public RootNode getRootNode(){
        RootNode rootNode = null;
        try{
            // Any exception is logged and null is returned.
            rootNode =  TreeLogNodeService.getInstance().getCurrentRootNode();
        }catch(Exception e){
            StableProbeLog.link("StableProbeMonitorInfo getRootNode "+e.getMessage());
        }
        return rootNode;
    }
}
