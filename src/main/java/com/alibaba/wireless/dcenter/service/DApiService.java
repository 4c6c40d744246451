/*
 * Bridges URI commands to the data library and passes results to subscribers through one shared
 * DSync held by this instance. exeCmd builds a per-call config from query flags and sends the URI
 * host as the request key. Its callback either stores the parsed JSON under that host and
 * notifies, or reports an error under the same host. Subscribers must register on this same
 * instance to receive results, and notifyData forwards key lists straight to the DSync.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.dsync.DSync;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

public class DApiService implements IDService{

    public final static String SCHEMA = "datax";
    private DSync mSync = new DSync();


    @Override
    public void registerDsync(IDsyncSubscriber subscriber) {
        mSync.register(subscriber);
    }


    @Override
    public void unregisterDsync(IDsyncSubscriber subscriber) {
        mSync.unregister(subscriber);
    }

    @Override
    public void exeCmd(final Uri cmd, DApiLibrary library, Object params) {
        DApiConfig config = new DApiConfig();
        // Only the exact lowercase string "true" sets a flag; an absent parameter, "1" or "TRUE"
        // leaves the field untouched.
        if("true".equals(cmd.getQueryParameter("useCache"))){
            config.useCacheBeforeNetRequest = true;
        }
        if("true".equals(cmd.getQueryParameter("useCacheAfterFail"))){
            config.useCacheAfterNetRequestFail = true;
        }

        config.callback = new IDResponseCallback() {
            @Override
            public void onDataArrive(DResponse response) {

                // A successful response with a null or empty body falls to the error branch, which
                // reports the response's own code and message.
                if(response.success && !TextUtils.isEmpty(response.data)){

                    try{
                        JSONObject data = JSON.parseObject(response.data);
                        mSync.addData(cmd.getHost(), data);

                        mSync.notifyData();
                    }catch (Exception e){
                        e.printStackTrace();
                        mSync.onSyncError(cmd.getHost(), "ANDROID_SYS_JSONDATA_PARSE_ERROR", "服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]", response.data);


                        // In debug builds the exception is rethrown after the error is reported,
                        // so parse failures surface instead of only being logged.
                        if(Global.isDebug()){
                            throw e;
                        }
                    }
                }else{
                    mSync.onSyncError(cmd.getHost(), response.errCode, response.errMsg, response.data);
                }

            }
        };

        library.asyncExe(cmd.getHost(), params, config);
    }

    @Override
    public void notifyData(String... keys) {
        mSync.notifyData(keys);
    }

    @Override
    public DSync getSync() {
        return mSync;
    }


}
