/*
 * Reads chat-launch parameters from an Android Bundle and writes extra keys back into that same
 * Bundle. parser first returns early when the bundle is marked as coming from the "taobao" app,
 * already holds a "fenLiu" entry, or has a bypass flag that parses to false. Otherwise it picks a
 * chat target and calls setFengLiuParam. That method builds a map from the "extraParams" JSON and
 * the explicit item, order and shop ids, then stores it as "fenLiu" together with "source", and
 * for items also "itemid" and "itemCount".
 */
package com.taobao.message.uibiz.chatparser;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class BcPassParser {
    private final static String TAG = "BcPassParser";

    public static void parser(Bundle bundle) {
        // TextUtils.equals also accepts null, so a missing flag simply counts as not taobao.
        boolean isTaobaoApp = TextUtils.equals(bundle.getString(WXConstantsOut.IS_TAO_BAO), "taobao");
        if (isTaobaoApp) {
            MessageLog.e(TAG, " parser return ");
            return;
        }
        // Once setFengLiuParam has run, the bundle holds "fenLiu", so calling parser again on the
        // same bundle changes nothing.
        if (bundle.containsKey("fenLiu")) {
            return;
        }
        String toId=bundle.getString("to_user");
        String targetId = bundle.getString(WXConstantsOut.TARGETID);
        String displayName = bundle.getString("targetNick");
        // The default is true, so only a bundle that carries the flag can switch this off. For
        // example, "true" or "TRUE" keeps it on, while "yes", "0" or a null value turn it off.
        boolean bcPass = true;
        if (bundle.containsKey(WXConstantsOut.NEEDBYPASS)) {
            bcPass = Boolean.parseBoolean(bundle.getString(WXConstantsOut.NEEDBYPASS));
        }
        if (!bcPass) {
            return;
        }
        // The target is to_user if that is non-empty, else targetNick, else the target id. For
        // example, to_user "" with targetNick "abc" gives "abc".
        String target = TextUtils.isEmpty(toId)?(TextUtils.isEmpty(displayName)?targetId:displayName):toId;
        String itemId = bundle.getString("itemid");
        String orderId = bundle.getString("orderid");
        String extraParams = bundle.getString("extraParams");
        String shopId=bundle.getString("shopid");
        String cardType=bundle.getString("groupId");
        String userId=bundle.getString(WXConstantsOut.TARGET_USERID);
        // This only logs; the work still goes on with whatever ids are present.
        if (TextUtils.isEmpty(itemId)&&TextUtils.isEmpty(orderId)&&TextUtils.isEmpty(shopId)) {
            MessageLog.e(TAG,"param is error ");
        }
        if (!TextUtils.isEmpty(target)) {
            setFengLiuParam(bundle,target,itemId,orderId,shopId,cardType,extraParams,userId);
        }
    }

    /**
     * Mutates and returns the given bundle; parser ignores the return value. The map's keys are
     * set in order, so later puts win: the parsed referrer first, then every top-level key of
     * extraParams, then the explicit ids.
     */
    private static Bundle setFengLiuParam(Bundle bundle,String target, String itemId, String orderId, String shopId, String cardType, String extraParams,String userId) {
        String uId = WXUtils.getRawAuthorId(target);
        HashMap extra=new HashMap();
        String groupId=cardType;

        if (!TextUtils.isEmpty(groupId)) {
            extra.put("groupid",groupId);
        }
        String orderStatus="";
        String referrer="";
        // Maps the JSON "from" value: "orderDetail" becomes "BOUGHT" and also copies orderStatus,
        // "Page_Detail" becomes "DETAIL", and "MSGBOX" stays as it is but adds pageSource. Any
        // other value passes through unchanged, and a parse error leaves what was set so far.
        try {
            if (!TextUtils.isEmpty(extraParams)) {
                JSONObject json = JSONObject.parseObject(extraParams);
                referrer = json.getString("from") != null ? json.getString("from") : "";
                if (referrer.equals("orderDetail")) {
                    referrer="BOUGHT";
                    orderStatus= json.getString("orderStatus") != null ? json.getString("orderStatus") : "";
                } else if (referrer.equals("Page_Detail")) {
                    referrer="DETAIL";
                    orderStatus = "";
                }else if(referrer.equals("MSGBOX")){
                    extra.put("pageSource","MSG_BOX");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e("WXBusiness","gotoWangxinChatWithFengliu:parse json error:extraParams:" + extraParams + ":"+e.getMessage());
        }
        // These three keys are written on every call, so the map is non-empty from here on.
        extra.put("orderStatus",orderStatus);
        extra.put("referrer",referrer);
        extra.put("toId",uId);
        Map extraMap = null;
        try {
            // If extraParams is not a JSON object, the cast or the parse throws, extraMap stays
            // null and nothing is merged. Because merged keys overwrite existing ones, an
            // extraParams containing "referrer" or "toId" replaces the values computed above.
            extraMap = (Map) JSONObject.parse(extraParams);
        } catch (Exception e) {
            MessageLog.e("WXBusiness","gotoWangxinChatWithFengliu:parse json error:extraMap:" + extraParams + ":"+e.getMessage());
        }
        if (null!=extraMap && extraMap.size()>0) {
            extra.putAll(extraMap);
        }
        // Null ids are skipped, but empty strings are still stored. These puts override same-named
        // keys merged from extraParams.
        if (itemId != null) {
            extra.put("itemId", itemId);
        }
        if (orderId != null) {
            extra.put("orderId",orderId);
        }
        if (shopId != null) {
            extra.put("shopId",shopId);
        }

        if (!extra.isEmpty()) {
            bundle.putSerializable("fenLiu", extra);
            // source takes the referrer from the map, for example "BOUGHT" when "from" was
            // "orderDetail".
            bundle.putString("source", (String)extra.get("referrer"));
        } else {
            if (!TextUtils.isEmpty(extraParams)) {
                try {
                    JSONObject json = JSONObject.parseObject(extraParams);
                    bundle.putString("source", json.getString("from"));
                } catch (Exception e) {
                    MessageLog.e("WXBusiness","gotoWangxinChatWithFengliu:parse json error:extra:"+extraParams+":"+e.getMessage());
                }
            }
        }
        // itemCount comes from K_QUANTITY in extraParams and falls back to "" when that key is
        // absent or unparsable.
        if (!TextUtils.isEmpty(itemId)){
            String itemCount = "";
            if (!TextUtils.isEmpty(extraParams)) {
                try {
                    JSONObject json = JSONObject.parseObject(extraParams);
                    itemCount = json.getString("K_QUANTITY") != null ? json.getString("K_QUANTITY") : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e("WXBusiness","gotoWangxinChatWithFengliu:parse json error:extraParams:" + extraParams + ":"+e.getMessage());
                }
            }
            bundle.putString("itemid", itemId);
            bundle.putString("itemCount", itemCount);
        }
        return bundle;
    }


    public static final String OLD_WW_CHAT_URL = "im.m.taobao.com/ww/old_chat_offline.htm";

}
