/*
 * Hands prefetched page data to a Weex callback from one of two producers. Data strings arrive
 * through setFsData and network results through setPreloadData, each through its own blocking
 * queue, so getPreloadData can wait on a value produced on another thread. getPreloadData delivers
 * fsData at once if it is present. It waits up to 10 seconds for that data while
 * setWaitFsData(true) is in effect, and otherwise waits up to 30 seconds for the network result,
 * which it caches for later calls. mpreloadtime records how long each delivery waited.
 */
package com.alibaba.wireless.weex.network;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.weex.module.stream.MtopRequestUtil;
import com.taobao.weex.WXSDKInstance;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CommonPreloadRequest implements IPreloadRequest {

    /**
     * First network result taken from the queue, reused by later calls because a queue entry can
     * be taken only once.
     */
    protected NetResult netResult;

    private LinkedBlockingQueue<NetResult> queue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<String> dataQueue = new LinkedBlockingQueue<>();

    /**
     * Seconds to wait for a network result in getPreloadData.
     */
    private static final long TIMEOUT = 30;

    private String fsData = null;
    private boolean waitFsData = false;

    /**
     * LinkedBlockingQueue rejects null, so null data makes add throw NullPointerException.
     */
    protected void setFsData(String data){
        fsData = data;
        dataQueue.add(fsData);
    }

    protected void setWaitFsData(boolean wait){
        waitFsData = wait;
        if(!wait){
            // An empty entry wakes a getPreloadData call already blocked in dataQueue.poll, which
            // then goes to the network path.
            dataQueue.add("");
        }
    }

    public OnFsDataFaildCallback callback;
    @Override
    public void setPreloadData(NetResult netResult) {
        if(Global.isDebug()){
            Log.d("roc","preload request setPreloadData :");
        }
        try {
            // The queue is unbounded, so put does not block here.
            queue.put(netResult);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private long mpreloadtime;
    @Override
    public synchronized void getPreloadData(WXSDKInstance wxsdkInstance, String callbackId) {
        try {

            long time = System.currentTimeMillis();
            if(!TextUtils.isEmpty(fsData)){
                mpreloadtime = System.currentTimeMillis() - time;
                MtopRequestUtil.handleResponseData(wxsdkInstance.getInstanceId(),callbackId,fsData);
            }else if(waitFsData){
                // fsData takes the polled value, which is null when the 10 seconds pass with
                // nothing queued.
                fsData = dataQueue.poll(10, TimeUnit.SECONDS);
                if(!TextUtils.isEmpty(fsData)){
                    mpreloadtime = System.currentTimeMillis() - time;
                    MtopRequestUtil.handleResponseData(wxsdkInstance.getInstanceId(),callbackId,fsData);
                }else if(!waitFsData){
                    // The wait was called off while blocked: the network result is handed on instead.
                    getPreloadData(wxsdkInstance, callbackId);
                }else{
                    // The wait timed out while still in force: nothing is delivered, and the
                    // failure is reported if a callback is set.
                    if(callback != null){
                        callback.onFsDataFaild("get fsdata timeout");
                    }
                }
            }else {
                long tt = System.currentTimeMillis();
                final long start = tt;
                NetResult result = null;
                if(netResult != null){
                    result = netResult;
                }else {
                    // A null result after the 30-second timeout is cached and passed on like any
                    // other.
                    result = queue.poll(TIMEOUT, TimeUnit.SECONDS);
                    netResult = result;
                }
                if(Global.isDebug()){
                    Log.d("roc","get data cast time:"+(System.currentTimeMillis() - start));
                }
                // Checked after the wait; a destroyed instance gets nothing, but the fetched
                // result stays cached.
                if (wxsdkInstance == null || wxsdkInstance.isDestroy()) {
                    return;
                }
                mpreloadtime = System.currentTimeMillis() - time;
                MtopRequestUtil.handleNetResult(result, wxsdkInstance.getInstanceId(), callbackId);
            }
        } catch (InterruptedException e) {
            Log.e("preload block request","",e);
        }
    }

    public long getPreFetchDataTime() {
        return mpreloadtime;
    }

    /**
     * Returns false for every input.
     */
    @Override
    public boolean shouldPrefetchX(String prefetchParams, WXSDKInstance wxsdkInstance, String callbackId) {
        return false;
    }

    @Override
    public boolean shouldInterceptRequest(String url) {
        return false;
    }
}
