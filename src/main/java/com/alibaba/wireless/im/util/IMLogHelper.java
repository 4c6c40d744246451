/*
 * Static helpers that build a String map of arguments and send click events through
 * UTLog.pageButtonClickExt or pageButtonClick, or exposure events through UTLog.viewExpose.
 * Bottom-panel recommendation entries map Chinese display names to pinyin control names, and each
 * also logs the raw name with a fixed prefix. Input-bar actions map to their own control names.
 * Tips events carry either an escaped message or JSON from a payload. No state is kept between
 * calls.
 */
package com.alibaba.wireless.im.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public class IMLogHelper {

    private static Map<String, String> getCommonArgs() {
        Map<String, String> args = new HashMap<>();
        args.put("selfUserId", AliMemberHelper.getService().getUserId());
        return args;
    }

    /**
     * Logs with an empty argument map.
     */
    public static void customClickEvent(String controlName) {
        Map<String, String> args = new HashMap<>();
        UTLog.pageButtonClickExt(controlName, args);
    }

    /**
     * The cid argument goes into the map under "cid".
     */
    public static void customClickEvent(String controlName, String cid) {
        Map<String, String> args = new HashMap<>();
        args.put("cid", cid);
        UTLog.pageButtonClickExt(controlName, args);
    }

    public static void customExposeEvent(String controlName) {
        Map<String, String> args = new HashMap<>();
        UTLog.viewExpose(controlName, args);
    }

    public static void customExposeEvent(String controlName, String cid) {
        Map<String, String> args = new HashMap<>();
        args.put("cid", cid);
        UTLog.viewExpose(controlName, args);
    }

    public static void clickRecommendView(String name, String receiverID) {
        Map<String, String> args = new HashMap<>();
        String buttonName = "";
        // A String switch throws NullPointerException on a null name; an unknown name leaves
        // buttonName empty, so the extended event goes out with an empty control name.
        switch (name) {
            case "工厂名片":
                buttonName = "gongchangmingpian";
                break;
            case "商品推荐":
                buttonName = "shangpintuijian";
                break;
            case "店铺会员":
                buttonName = "dianpuhuiyuan";
                break;
            case "买家标签":
                buttonName = "maijiabiaoqian";
                break;
            case "会员设置":
                buttonName = "huiyuanshezhi";
                break;
            case "店铺热卖":
                buttonName = "dianpuremai";
                break;
            case "核对订单":
                buttonName = "heduidingdan";
                break;
            case "店铺上新":
                buttonName = "dianpushangxin";
                break;
            default:
                break;
        }
        args.put("targetLoginId", receiverID);
        UTLog.pageButtonClickExt(buttonName, args);
        // A second, plain click event always logs the raw display name after the
        // "Msg_WWChat_BottomView_" prefix.
        UTLog.pageButtonClick("Msg_WWChat_BottomView_" + name);
    }

    public static void exposeRecommendView(String name, String receiverID) {
        Map<String, String> args = new HashMap<>();
        String pageSpm = "";
        // Same name table as clickRecommendView, used for exposure instead of clicks.
        switch (name) {
            case "工厂名片":
                pageSpm = "gongchangmingpian";
                break;
            case "商品推荐":
                pageSpm = "shangpintuijian";
                break;
            case "店铺会员":
                pageSpm = "dianpuhuiyuan";
                break;
            case "买家标签":
                pageSpm = "maijiabiaoqian";
                break;
            case "会员设置":
                pageSpm = "huiyuanshezhi";
                break;
            case "店铺热卖":
                pageSpm = "dianpuremai";
                break;
            case "核对订单":
                pageSpm = "heduidingdan";
                break;
            case "店铺上新":
                pageSpm = "dianpushangxin";
                break;
            default:
                break;
        }
        args.put("targetLoginId", receiverID);
        UTLog.viewExpose(pageSpm, args);
        // As with clicks, a plain exposure with the prefixed raw name follows the mapped one.
        UTLog.viewExpose("Msg_WWChat_BottomView_" + name);
    }

    public static boolean isNormalLog(String arg, String receiverID) {
        boolean islegal = false;
        // Only the five known actions log a click and return true: for example "album" sends
        // "xiangce" with the receiver as cid. Any other value logs nothing and returns false.
        switch (arg) {
            case "voice":
                islegal = true;
                customClickEvent("maikefeng", receiverID);
                break;
            case "plus":
                islegal = true;
                customClickEvent("kuozhangongju", receiverID);
                break;
            case "album":
                islegal = true;
                customClickEvent("xiangce", receiverID);
                break;
            case "takephoto":
                islegal = true;
                customClickEvent("paizhao", receiverID);
                break;
            case "position":
                islegal = true;
                customClickEvent("ditu", receiverID);
                break;
        }
        return islegal;
    }

    public static void tipsClickEvent(String scene, String msg, String receiverID) {
        Map<String, String> args = new HashMap<>();
        args.put("scene", scene);
        // The message is escaped with chinaToUnicode before it is added.
        args.put("msg", chinaToUnicode(msg));
        args.put("findUserId", receiverID);
        UTLog.pageButtonClickExt("tips_send", args);
    }

    public static void tipsExposeEvent(String arg, String receiverID) {
        // arg must be a JSON object holding a "tips_res" array; "args" is optional and is added as
        // pyArgs only when present.
        JSONObject jsonObject = JSONObject.parseObject(arg);
        JSONArray jsonArray = jsonObject.getJSONArray("tips_res");
        JSONObject argsJob = jsonObject.getJSONObject("args");
        Map<String, String> args = new HashMap<>();
        args.put("msg", jsonArray.toJSONString());
        args.put("findUserId", receiverID);
        if (argsJob != null) {
            args.put("pyArgs", argsJob.toJSONString());
        }
        UTLog.viewExpose("tips_expose", args);
    }

    /**
     * 中文转Unicode编码
     */
    public static String chinaToUnicode(String string) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            int chr1 = string.charAt(i);
            if (chr1 >= 913 && chr1 <= 65509) {
                result.append("\\u").append(Integer.toHexString(chr1));
            } else {
                result.append(string.charAt(i));
            }
        }
        return result.toString();
    }
}
