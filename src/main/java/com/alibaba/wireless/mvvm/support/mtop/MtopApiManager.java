/*
 * Loads and serves API templates as a singleton. init reads every file in the assets "network"
 * directory except "mock" as a JSON array of MtopApi. Each entry is initialised and kept in a
 * static map keyed "name:version". Lookups first ask any registered IMtopApiRegister sources in
 * order, then the map with version "1.0". Every result is a clone, so callers can add parameters
 * without changing the stored template.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtopApiManager {
    public static final String TAG = "MtopApiManager";
    /**
     * Static and filled only by init; a later file with the same name:version key replaces an
     * earlier entry.
     */
    private static HashMap<String, MtopApi> apiMap = new HashMap<String, MtopApi>();
    private static boolean isInit = false;
    /**
     * Checked in the order they were added, and the first source that knows the name wins.
     */
    private List<IMtopApiRegister> mtopApiRegisters = new ArrayList<>();

    private static MtopApiManager instance = new MtopApiManager();

    private MtopApiManager(){
    }

    /**
     * 提供另外的支持mtop api的Map
     */
    public void addMtopApiRegister(IMtopApiRegister register){
        mtopApiRegisters.add(register);
    }

    public final static MtopApiManager instance(){
        return instance;
    }

    public void init(Context context){
        // isInit is set only after the whole directory is read, so a listing or open IOException
        // returns early and a later init call tries again.
        if (isInit) {
            return;
        }
        try {
            AssetManager am = context.getAssets();
            String[] datas = am.list("network");
            for (int i = 0;i < datas.length;i++) {
                // "mock" is skipped because it holds MockModelSupport's response files, not API
                // definitions.
                if (!"mock".equals(datas[i])) {
                    String file = "network/" + datas[i];
                    createMtopApi(file,context.getAssets().open(file));
                }
            }
        } catch (IOException e) {
            Log.e(TAG,"load mtop apis failed!",e);
            return;
        }

        isInit = true;

    }

    private void createMtopApi(String fname,InputStream stream) throws IOException {
        byte[] datas = FileUtil.read(stream);
        List<MtopApi> apis = null;
        try {
            apis = JSON.parseObject(new String(datas),new TypeReference<List<MtopApi>>() {
            });
        } catch (JSONException e) {
            Log.e(TAG,"load mtop apis failed! file name=" + fname,e);
            return;
        }
        if (apis == null || apis.isEmpty()) {
            return;
        }
        for (MtopApi api : apis) {
            api.initialize();
            apiMap.put(api.API_NAME + ":" + api.VERSION,api);
        }
    }

    public MtopApi getMtopRequest(String apiName){
        // Asks the init scheduler to run the job registered under TAG if needed before lookup, so
        // the asset map is normally ready.
        InitScheduler.getInstance().initJobIfNeeded(TAG);
        for (IMtopApiRegister register : mtopApiRegisters) {
            Map<String, MtopApi> thisApis = register.getRegisterApis();
            if (thisApis != null) {
                MtopApi api = thisApis.get(apiName);
                if (api != null) {
                    return api.cloneApi();
                }
            }
        }
        // Names unknown to every register fall back to version "1.0", so other versions need the
        // two-argument overload.
        return getMtopRequest(apiName, "1.0");

    }

    public MtopApi getMtopRequest(String api,String v){

        // Returns null before init has finished, and also for an unknown name:version pair, so
        // callers must check for null.
        if (!isInit) {
            Log.e(TAG,"api manager has not init!");
            return null;
        }
        String key = api + ":" + v;
        MtopApi request = apiMap.get(key);
        if (request == null) {
            Log.e(TAG,"did you have config api in asset/mtopapi/ directory, api name=" + api + ",api version=" + v);
            return null;
        }
        // A clone is returned, so each request gets its own parameter map and the stored template
        // is left untouched.
        return request.cloneApi();
    }
}
