/*
 * Handles the "InsertCard" action for the live list. It parses the action JSON into an ActionBean,
 * fills a shared paramMapping from the last click parameters of the current LiveListContent page,
 * and builds an MTOP request whose "${...}" parameter values are replaced from that mapping. The
 * request is sent as an asynchronous POST. On a successful reply the data is narrowed along the
 * dot-separated dataKey and passed to that page's insertCard with an adjusted index and the task
 * id. keyPathReplace and keyPathParse do the placeholder lookup, recursing into nested maps and
 * walking dotted, indexed paths.
 */
package com.alibaba.wireless.live.business.list.insertcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.live.business.list.LiveListFrag;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.insertcard.data.ActionBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.action.IActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 插卡实现
 * 按requestConfig请求服务端数据，参数中的动态值基于参数mapping替换，
 * 再按dataKey取出数据后插卡
 */
public class InsertCardActionHandler implements IActionHandler {
    /**
     * Accumulates click parameters across actions; entries are added or overwritten but never
     * removed.
     */
    private Map<String, String> paramMapping = new HashMap<>();
    private LiveListFrag liveListFrag ;
    /**
     * Page that last supplied parameters; the network callback inserts the card into it.
     */
    private LiveListContent subFrag ;

    public InsertCardActionHandler(LiveListFrag liveListFrag) {
        this.liveListFrag = liveListFrag ;
    }

    @Override
    public void handleAction(JSONObject data) {
        //参数解析，拿到请求信息
        final ActionBean actionBean = JSONObject.parseObject(data.toJSONString(), ActionBean.class);
        // Without a requestConfig no request can be built, so the action is ignored.
        if (actionBean == null || actionBean.requestConfig == null) {
            return;
        }

        // Only a LiveListContent page supplies click parameters and receives the card.
        if(liveListFrag!=null&&liveListFrag.getCurrentFragment() instanceof LiveListContent) {
            subFrag = (LiveListContent) liveListFrag.getCurrentFragment();
            //从当前子页面获取参数
            if(subFrag.getLastClickParam()!=null){
                paramMapping.putAll(subFrag.getLastClickParam());
            }
        }

        //组装服务端请求参数
        MtopApi mtopApi = createMtopDecisionApi(actionBean.requestConfig);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netRequest.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    if (netResult.isSuccess()) {
                        if (netResult.isApiSuccess()) {
                            //解析正常，拿到返回
                            JSONObject jsonObject = ((POJOResponse) netResult.getData()).getData();
                            if(jsonObject==null){
                                return;
                            }
                            if (!TextUtils.isEmpty(actionBean.dataKey)) {
                                // Walks the reply along dataKey: each present segment descends
                                // into an object or into the first element of a non-empty array,
                                // and absent segments are skipped; e.g. "result.cards" on
                                // {"result":{"cards":[{"id":1}]}} yields {"id":1}.
                                String[] paths = actionBean.dataKey.split("\\.");
                                for (int i = 0; i < paths.length; i++) {
                                    if (jsonObject.containsKey(paths[i])) {
                                        Object object = jsonObject.get(paths[i]);
                                        if (object instanceof JSONObject) {
                                            JSONObject sub = (JSONObject) object;
                                            jsonObject = sub;
                                        } else if (object instanceof JSONArray) {
                                            if (((JSONArray) object).size() > 0) {
                                                JSONObject sub = ((JSONArray) object).getJSONObject(0);
                                                jsonObject = sub;
                                            }

                                        }
                                    }
                                }
                            }

                            // Offsets above 1 are lowered by one, e.g. 3 becomes 2, while 0 and 1
                            // pass through unchanged.
                            if(actionBean.insertIndexOffset>1)
                                actionBean.insertIndexOffset = actionBean.insertIndexOffset-1;

                            subFrag.insertCard(jsonObject,actionBean.insertIndexOffset, actionBean.taskId);
                        }
                    }
                } catch (Exception e) {
                    // Failures are printed; in debug builds the exception is rethrown.
                    e.printStackTrace();
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

        });

    }

    private MtopApi createMtopDecisionApi(ActionBean.RequestConfig requestConfig) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = requestConfig.apiName;
        mtopApi.VERSION = requestConfig.apiVersion;
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        // Parameters are sent after placeholder substitution, so resolved values rather than
        // "${...}" templates reach the server.
        mtopApi.putAll(keyPathReplace(requestConfig.params));
        return mtopApi;
    }


    private Map<String, Object> keyPathReplace(Map<String, Object> values) {
        // Results go into a new JSONObject, leaving the input map unchanged.
        Map<String, Object> params = new JSONObject();
        if (values != null && values.size() > 0) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (value.startsWith("$")) {
                        // Assumes the "${...}" form and drops the first two characters and the
                        // last one; e.g. "${userId}" becomes "userId", which is then looked up in
                        // paramMapping and gives null if absent.
                        value = value.substring(2, value.length() - 1);
                        // A path such as "${a.b}" is split at the first dot: the entry stored
                        // under a is parsed as JSON and the rest of the path is read from it; with
                        // no entry under a the value is null.
                        if (value.contains(".")) {//.作为节点分割，path需要切割
                            String key = value.substring(0, value.indexOf("."));
                            JSONObject object = JSON.parseObject(paramMapping.get(key));//找到具体的数据
                            value = value.substring(value.indexOf(".") + 1);
                            params.put(entry.getKey().toString(), object == null ? null : keyPathParse(value, object));
                        } else {
                            params.put(entry.getKey().toString(), paramMapping.get(value));
                        }
                    } else
                        params.put(entry.getKey().toString(), value);
                } else if (entry.getValue() instanceof Map) {
                    // Nested maps are resolved recursively, so placeholders at any depth are
                    // replaced.
                    params.put(entry.getKey().toString(), keyPathReplace((Map<String, Object>) entry.getValue()));
                } else {
                    // Lists, numbers and other non-string, non-map values are copied unchanged.
                    params.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return params;
    }

    /**
     * 从json对象中解析取值，基于配置的key路径
     */
    private Object keyPathParse(String key, JSONObject object) {
        String[] keys;
        if (key.contains(".")) {//基于.的节点查找
            keys = key.split("\\.");
        } else
            keys = new String[]{key};

        JSONObject obj = object;
        for (int i = 0; i < keys.length; i++) {
            boolean isLastKey = i == (keys.length - 1);
            String tmpKey = keys[i];
            // A segment like "items[1]" reads index 1 of the array under items; e.g. path
            // "items[1].id" on {"items":[{},{"id":7}]} descends into the second element and
            // returns 7.
            if (tmpKey.contains("[") && tmpKey.contains("]")) {//数组取值
                int start = tmpKey.indexOf('[');
                int end = tmpKey.indexOf(']');
                // An empty index such as "items[]", or a missing array key, skips the segment and
                // keeps the current object, so a failing last segment ends in null.
                if (start + 1 < end) {
                    String arrayKey = tmpKey.substring(0, start);
                    // A non-numeric index makes Integer.parseInt throw NumberFormatException,
                    // which propagates out of handleAction before any request is sent.
                    int arrayIndex = Integer.parseInt(tmpKey.substring(start + 1, end));
                    if (obj.containsKey(arrayKey)) {
                        if (isLastKey) {//最后一轮了，直接取值返回
                            return obj.getJSONArray(arrayKey).get(arrayIndex);
                        } else {
                            obj = obj.getJSONArray(arrayKey).getJSONObject(arrayIndex);
                        }
                    }
                }
            } else {
                if (isLastKey) {
                    return obj.get(tmpKey);
                } else {
                    obj = obj.getJSONObject(tmpKey);
                }
            }
        }
        return null;
    }

    /**
     * Action name and biz code reported through IActionHandler.
     */
    @Override
    public String getActionName() {
        return "InsertCard";
    }

    @Override
    public String getBizCode() {
        return "live";
    }

}
