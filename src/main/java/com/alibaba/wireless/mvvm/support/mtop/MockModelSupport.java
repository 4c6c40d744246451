/*
 * Serves canned responses from JSON files under the assets "mock" directory. Each file is stored
 * whole in a map shared by all instances, keyed by its "api" and "v" fields joined with no
 * separator. readMockData fills the map on an instance's first call, then parses the matching text
 * into the requested class. It wraps the result in a NetResult marked 200 and "SUCCESS".
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取mock数据到data
 * 
 * 
 */
public class MockModelSupport extends BaseModelSupport {

    private static String TAG = "MockModelSupport";
    /**
     * Static, so entries loaded by any instance are visible to all; a later file with the same
     * api+version key replaces an earlier one.
     */
    private static Map<String,Object> mockDatas = new HashMap<String,Object>();
    /**
     * Instance field, so each new instance scans the assets again on its first read and re-puts
     * every entry.
     */
    private boolean isMockDataInit;

    private static void initMockData(){
        try {
            AssetManager am = AppBaseUtil.getApplication().getAssets();
            String[] datas = am.list("mock");
            for (int i = 0;i < datas.length;i++) {
                // An IOException from listing stops the whole scan and is only logged, so
                // readMockData still goes ahead with whatever the map already holds.
                createMockData("mock/" + datas[i]);
            }
        } catch (IOException e) {
            Log.e(TAG,"load mock data failed!",e);
        }
    }

    protected static void createMockData(String fname){
        String data = FileUtil.readAsset(fname);
        JSONObject kv = JSON.parseObject(data);
        String key = (String)kv.get("api");
        String v = (String)kv.get("v");
        // Example: api "mtop.demo" with v "1.0" is stored under "mtop.demo1.0", and readMockData
        // builds its key the same way.
        mockDatas.put(key + v,data);
    }

    /**
     * Synchronized on the instance, so the first-read initialisation runs once per instance even
     * with concurrent callers.
     */
    protected synchronized NetResult readMockData(String apiName,String version,Class objtype){
        if (!isMockDataInit) {
            initMockData();
            isMockDataInit = true;
        }
        String key = apiName + version;
        String data = (String)mockDatas.get(key);
        NetResult net = new NetResult();
        net.setData(JSON.parseObject(data,objtype));
        net.setResponseCode(200);
        net.setErrDescription("SUCCESS");
        return net;
    }
}
