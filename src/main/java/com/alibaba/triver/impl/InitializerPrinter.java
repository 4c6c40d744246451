/*
 * Sends every printed message to TLog debug output and keeps in memory those that contain
 * "exception", "error" or "duplicate"; getHint returns that live list, not a copy.
 */
package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitializerPrinter implements RVProxy.Printer, Serializable {

    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public void print(String info) {
        AdapterForTLog.logd(info);
        if(info.contains("exception") || info.contains("error") || info.contains("duplicate")){
            mList.add(info);
        }
    }

    public List<String> getHint(){
        return mList;
    }
}
