/*
 * Handles the "InsertCard" action by calling a configured mtop API and inserting the returned data
 * as a card into the owning CybertronFragment. handleAction parses the action JSON and merges the
 * fragment's last click parameters into paramMapping. It then builds the request through
 * createMtopDecisionApi, where keyPathReplace resolves "$"-prefixed parameter values against those
 * click parameters via keyPathParse. On a successful response the optional dataKey path selects
 * the sub-object to insert.
 */
package com.alibaba.wireless.cybertron.action.insertcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.action.insertcard.data.ActionBean;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.action.IActionHandler;

import java.util.HashMap;
import java.util.Map;

public class InsertCardActionHandler implements IActionHandler {

    private CybertronFragment cybertronFragment;

    /**
     * Click parameters are added on every action and never cleared, so keys from earlier clicks
     * stay available unless a later click overwrites them.
     */
    private Map<String,String> paramMapping = new HashMap<>();

    public InsertCardActionHandler(CybertronFragment cybertronFragment) {
        this.cybertronFragment = cybertronFragment;
    }


    @Override
    public String getBizCode() {
        return "common";
    }

    @Override
    public String getActionName() {
        return "InsertCard";
    }


    @Override
    public void handleAction(final JSONObject jsonObject) {
        // The action JSON is round-tripped through a string to bind it to ActionBean; without a
        // requestConfig the action does nothing.
        final ActionBean actionBean = JSONObject.parseObject(jsonObject.toJSONString(),ActionBean.class);
        if(actionBean !=null && actionBean.requestConfig !=null){
            // The merge has to happen before createMtopDecisionApi, because keyPathReplace reads
            // paramMapping to fill placeholder values.
            if(cybertronFragment.getLastClickParam()!=null){
                paramMapping.putAll(cybertronFragment.getLastClickParam());
            }
            MtopApi api = createMtopDecisionApi(actionBean.requestConfig);
            NetRequest request = new NetRequest(api, POJOResponse.class);
            request.setMethodPost(true);
            ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
                @Override
                public void onProgress(String apiKey, int progress, int total) {
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    try {
                        // Both transport success and API success are required; on any failure or
                        // empty data no card is inserted and nothing is reported.
                        if(netResult.isSuccess()&&netResult.isApiSuccess()){
                            if(((POJOResponse)netResult.getData()).getData()!=null){
                                JSONObject target = ((POJOResponse)netResult.getData()).getData();
                                if(!TextUtils.isEmpty(actionBean.dataKey)){
                                    // Walks the dotted dataKey one segment at a time: an object
                                    // value becomes the new target, an array yields its first
                                    // element, and missing keys, empty arrays or scalar values
                                    // leave the target unchanged. For "data.list", target.data is
                                    // entered, then the first element of its list array.
                                    String[] keys = actionBean.dataKey.split("\\.");
                                    for(int i = 0;i<keys.length;i++){
                                        if(target.containsKey(keys[i])){
                                            Object item = target.get(keys[i]);
                                            if(item instanceof JSONObject){
                                                target = (JSONObject) item;
                                            }else if(item instanceof JSONArray){
                                                if(((JSONArray)item).size()>0){
                                                    target = ((JSONArray)item).getJSONObject(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Inserts whatever object the walk ended on, which is the whole
                                // response data when dataKey is empty.
                                cybertronFragment.insertCard(target,actionBean.insertIndexOffset,actionBean.taskId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only debug builds rethrow, so a parsing failure surfaces there; release
                        // builds just print the stack trace.
                        if (Global.isDebug()) {
                            throw e;
                        }
                    }
                }
            });
        }

    }

    private MtopApi createMtopDecisionApi(ActionBean.RequestConfig requestConfig ) {

        MtopApi api = new MtopApi();
        api.API_NAME = requestConfig.apiName;
        api.VERSION = requestConfig.apiVersion;
        // The request is sent without session and without ecode.
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.putAll(keyPathReplace(requestConfig.params));
        return api;
    }


    /**
     * Builds a copy of params in which string values starting with "$" are resolved against the
     * click parameters, nested maps are processed recursively, and all other values are copied
     * unchanged.
     */
    private Map<String,Object> keyPathReplace(Map<String, Object> params){
        Map<String,Object> result = new JSONObject();
        if(params !=null&&params.size()>0){
            for(Map.Entry<String,Object> item:params.entrySet()){
                if(item.getValue() instanceof String){
                    String value = (String)item.getValue();
                    if(value.startsWith("$")){
                        // Drops the first two characters and the last one, so "${item.id}" becomes
                        // the key path "item.id".
                        String keyPath = value.substring(2,value.length()-1);
                        // The click parameters are copied into a JSONObject because keyPathParse
                        // navigates JSONObject structures.
                        JSONObject data = new JSONObject();
                        data.putAll(paramMapping);
                        Object target = keyPathParse(keyPath,data);
                        result.put(item.getKey().toString(),target);
                        continue;
                    }
                    result.put(item.getKey().toString(),value);
                    continue;
                }
                if(item.getValue() instanceof Map){
                    result.put(item.getKey().toString(),keyPathReplace((Map<String, Object>) item.getValue()));
                    continue;
                }
                result.put(item.getKey().toString(),item.getValue());
            }
        }
        return  result;
    }



    /**
     * Resolves a dotted path such as "a.items[1].name" inside dataSource: each segment except the
     * last steps into a nested object, or into an array element for the bracket form, and the last
     * segment's value is returned. The method returns null if the loop finishes without returning,
     * for example when the last segment is a bracket form whose key is absent.
     */
    private Object keyPathParse(String keyPath, JSONObject dataSource){

        String paths[] ;

        if(keyPath.contains(".")){
            paths = keyPath.split("\\.");
        }else {
            paths = new String[]{keyPath};
        }

        JSONObject result = dataSource;
        for(int i = 0;i<paths.length;i++){
            boolean isLast = false;
            if(i == paths.length-1){
                isLast = true;
            }
            String path = paths[i];
            if(path.contains("[")&path.contains("]")){
                //数据 如items[1]
                int start = path.indexOf('[');
                int end = path.indexOf(']');
                // At least one character must sit between the brackets; a segment such as
                // "items[]" is skipped and the current object is kept.
                if(start+1<end){
                    String key = path.substring(0,start);
                    int index = Integer.parseInt(path.substring(start+1,end));
                    if(result.containsKey(key)){
                        if(isLast){
                            return result.getJSONArray(key).get(index);
                        }else{
                            result = result.getJSONArray(key).getJSONObject(index);
                        }
                    }
                }
            }else{
                if(isLast){
                    return result.get(path);
                }else{
                    result = result.getJSONObject(path);
                }
            }
        }
        return null;
    }
}
