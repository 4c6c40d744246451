/*
 * Reports one user action along two paths: a fire-and-forget POST through MtopBusiness, whose data
 * wraps the event arguments as a JSON string under "params", and a local DataTrack expose or click
 * event. Both paths share the argument map built by getArgs, so actionType, url, eventId and
 * bizData are the same in each. The three-argument report only supplies a default cid. Network
 * responses are ignored, so the tracking call runs whether the request succeeds or not.
 */
package com.alibaba.wireless.rehoboam.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class UserActionReportHelper {

    public static void report(String pageName, EventType type, JSONObject extArgs) {
        report(pageName, type, "userActReport", extArgs);
    }


    public static void report(String pageName, EventType type, String cid, JSONObject extArgs) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.widgetService.getJsonComponent");
        request.setVersion("1.0");
        request.setNeedEcode(false);

        Map map = new HashMap<>();
        Map<String, Object> args = new HashMap<>();
        args.putAll(getArgs(pageName, type, extArgs));
        map.put("params", JSON.toJSONString(args));
        map.put("methodName", "execute");
        // The cid is sent joined with itself, so a cid of "abc" becomes "abc:abc".
        map.put("cid", cid + ":" + cid);
        request.setData(ReflectUtil.convertMapToDataStr(map));

        // startRequest does not wait for a reply, and the listener's callbacks are empty. Any
        // failure is dropped silently, and execution goes straight on to the tracking block.
        MtopBusiness business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request);
        business.reqMethod(MethodEnum.POST);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {

            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {

            }
        }).startRequest(POJOResponse.class);

        try {
            Map<String, String> reportParams = new HashMap<>();
            Iterator keys = args.keySet().iterator();
            while (keys.hasNext()){
                Object key = keys.next();
                // Every value is URL-encoded as UTF-8. Values that are not strings, such as the
                // bizData JSONObject, are first serialized to JSON, so {"a":1} becomes
                // %7B%22a%22%3A1%7D.
                if (args.get(key) instanceof String){
                    reportParams.put((String)key, URLEncoder.encode((String) args.get(key), "UTF-8"));
                }else {
                    reportParams.put((String)key, URLEncoder.encode(JSON.toJSONString(args.get(key)), "UTF-8"));
                }
            }
            // Only expose goes to viewExpose. Every other constant, including close and
            // autoDismiss, is recorded as a click.
            if (type == EventType.expose){
                DataTrack.getInstance().viewExpose("",type.name(),0, reportParams);
            }else {
                DataTrack.getInstance().viewClick("", type.name(), reportParams);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static Map<String, Object> getArgs(String pageName, EventType type, JSONObject extArgs) {
        Map<String, Object> args = new HashMap<>();
        args.put("actionType", type.name());
        args.put("url", pageName);
        // Compares by constant name, so expose gets eventId "2201" and every other type gets
        // "2101".
        if ("expose".equals(type.name())){
            args.put("eventId", "2201");
        }else {
            args.put("eventId", "2101");
        }
        args.put("bizData", extArgs);
        return args;
    }

    /**
     * Constant names are sent as they stand, as actionType and as the tracking event name, and the
     * JS bridge handler parses them from strings with valueOf. Renaming a constant therefore
     * changes both the reported values and the input the handler accepts.
     */
    public enum EventType {
        /**
         * 曝光埋点
         */
        expose,
        /**
         * 跳转点击埋点
         */
        click_jump,

        click_only,

        close,

        autoDismiss
    }

}
