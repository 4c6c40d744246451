/*
 * After each network request finishes, builds a key from the request and looks it up in a static
 * JSON whitelist. When an entry is found, its scene and actionName are reported through
 * UserActionTrack.commitRequest, together with the response payload serialized as JSON. The key is
 * API name plus version, and three groups of API names get one request parameter appended. Nothing
 * is tracked until setMtopWhiteMap supplies a map, which is shared by all instances. beforeConnect
 * does nothing.
 */
package com.alibaba.wireless.behavior.plugin;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopUtil;
import com.taobao.android.behavix.UserActionTrack;
import com.taobao.android.behavix.node.BaseNode;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPlugin implements INetListener {


    /**
     * API names whose key gets "-cid" followed by the request's cid data parameter.
     */
    private Set<String> mboxSet = new HashSet<String>() {{
        add("mtop.taobao.widgetService.getJsonComponent");
        add("mtop.taobao.widgetService.getJsonComponentRequireLogin");
    }};

    /**
     * API names whose key gets "-apolloId" followed by the request's apolloId data parameter.
     */
    private Set<String> apolloSet = new HashSet<String>() {{
        add("mtop.alibaba.cbu.wireless.gateway.executeRequireLogin");
        add("mtop.alibaba.cbu.wireless.gateway.executebyapolloid");
    }};

    /**
     * API names whose key gets the same "-cid" label as mboxSet, but filled from the componentId
     * data parameter.
     */
    private Set<String> wdcSet = new HashSet<String>() {{
        add("mtop.alibaba.wcs.getPureComponentData");
    }};

    @Override
    public void beforeConnect(NetRequest netRequest) {

    }

    @Override
    public void afterConnect(NetRequest request, NetResult netResult) {
        try {
            // Stays a no-op until setMtopWhiteMap has been given a non-null map.
            if (mtopWhiteMap != null) {
                String apiKey = createApiKey(request);
                JSONObject originData = mtopWhiteMap.getJSONObject(apiKey);
                if (originData != null) {
                    String scene = originData.getString("scene");
                    String action = originData.getString("actionName");
                    // The object id is the MD5 of "scene.action", so every request mapped to the
                    // same scene and action shares one id.
                    final String objectId = MD5.getNewMD5(scene + "." + action);
                    String dataJson;
                    // For a BaseOutDo response only its getData() payload is serialized, not the
                    // wrapper.
                    if (netResult.data instanceof BaseOutDo) {
                        dataJson = JSON.toJSONString(((BaseOutDo) netResult.data).getData());
                    } else {
                        dataJson = JSON.toJSONString(netResult.data);
                    }
                    // The callback is empty, so nothing is done with the node the commit produces.
                    UserActionTrack.commitRequest(scene, action, objectId, new UserActionTrack.DataCallback() {
                        @Override
                        public void callback(@Nullable BaseNode objNode) {
                        }
                    }, dataJson);
                }

            }
        } catch (Exception e) {
            // Any failure in lookup, hashing or serialization is printed and swallowed, so it
            // never propagates out of afterConnect.
            e.printStackTrace();
        }

    }

    // api + version 是配置的维度, 三个特殊的接口再追加一个 id 维度
    private String createApiKey(NetRequest request) {
        // Name and version are read by field name from the request object; a missing value becomes
        // an empty string.
        Object api = MtopUtil.getFieldValueByName("API_NAME", request.getRequestDO());
        String apiName = api != null ? api.toString() : "";

        Object versionObj = MtopUtil.getFieldValueByName("VERSION", request.getRequestDO());
        String version = versionObj != null ? versionObj.toString() : "";
        // Example: API "a.b" version "1.0" gives "a.b-1.0"; for getJsonComponent with cid 12 it
        // becomes "mtop.taobao.widgetService.getJsonComponent-1.0-cid12", with no separator after
        // the label.
        String apiKey = apiName + "-" + version;
        // The extra parameter is appended only when both name and version are non-empty; otherwise
        // the key can be as bare as "-".
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(version)) {
            if (mboxSet.contains(apiName)) {
                String cid = MtopUtil.parseDataParams(request.getRequestDO()).get("cid");
                apiKey = apiKey + "-cid" + cid;
            } else if (apolloSet.contains(apiName)) {
                String apolloId = MtopUtil.parseDataParams(request.getRequestDO()).get("apolloId");
                apiKey = apiKey + "-apolloId" + apolloId;
            } else if (wdcSet.contains(apiName)) {
                String componentId = MtopUtil.parseDataParams(request.getRequestDO()).get("componentId");
                apiKey = apiKey + "-cid" + componentId;
            }

        }
        return apiKey;
    }

    /**
     * Whitelist keyed by the strings createApiKey builds; each value is a JSON object with scene
     * and actionName.
     */
    private static JSONObject mtopWhiteMap;

    /**
     * Replaces the whole whitelist at once; passing null turns tracking off again.
     */
    public static void setMtopWhiteMap(JSONObject jsonObject) {
        mtopWhiteMap = jsonObject;
    }

}
