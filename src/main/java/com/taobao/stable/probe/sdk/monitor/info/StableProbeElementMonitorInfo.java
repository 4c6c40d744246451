/*
 * Wraps either an independent or a combined tree-log element so that a monitor report is keyed and
 * rooted by that element. Each constructor sets only one of the two fields. When both are null,
 * the base class's key and current root are used. If both were set, the independent element is
 * used.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

/**
 * 元素监控详细记录
 */
@Keep
public class StableProbeElementMonitorInfo extends StableProbeMonitorInfo{

    /**
     * Set only by the combined constructor, and consulted only when iElement is null.
     */
    protected CombinedElement cElement;

    protected IndependentElement iElement;

    public StableProbeElementMonitorInfo(IndependentElement iElement){
        this.iElement = iElement;
    }

    public StableProbeElementMonitorInfo(CombinedElement cElement){
        this.cElement = cElement;
    }

    public IndependentElement getIndependentElement(){
        return iElement;
    }

    public CombinedElement getCombinedElement(){
        return cElement;
    }

    @Override
    public String getMonitorCase(){
        // Example: rPoint "r", eID "e" and error codes 5 and 1 give "r_e_5_1".
        String monitorCase = super.getMonitorCase();
        if(null != iElement){
            monitorCase = String.format("%s_%s_%s",iElement.rPoint,iElement.eID,monitorCase);
        }else{
            if(null != cElement)
                monitorCase = String.format("%s_%s_%s",cElement.rPoint,cElement.eID,monitorCase);
        }
        return monitorCase;
    }

    @Override
    public RootNode getRootNode(){
        // The current root is fetched first, so if the lookup by rPoint throws, that root is still
        // returned.
        RootNode rootNode = super.getRootNode();
        try{
            if(null != iElement)
                rootNode = TreeLogNodeService.getInstance().getRootNode(iElement.rPoint);
            else{
                if(null != cElement)
                    rootNode = TreeLogNodeService.getInstance().getRootNode(cElement.rPoint);
            }
        }catch(Exception e){
            StableProbeLog.link("StableProbeElementMonitorInfo getRootNode "+e.getMessage());
        }
        return rootNode;
    }
}
