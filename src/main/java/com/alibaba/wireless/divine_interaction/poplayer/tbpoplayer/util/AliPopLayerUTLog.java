package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The pop layer's user tracks: its container steps (init, load, failure) and its own events go
 * to the data track under the pop layer's page; a layer's clicks and exposures under their arg1.
 */
public class AliPopLayerUTLog {

    private static final String PAGE = "AliPopLayer";

    public static void customEvent(String name, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().customEvent(PAGE, name, args);
    }

    public static void clickEventWithString(String arg1, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().viewClick(PAGE, arg1, args);
    }

    public static void viewExposeWithString(String arg1, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().viewExpose(arg1, args);
    }

    public static void initSuccess(String url, String uuid, String containerType, String name) {
        DataTrack.getInstance().customEvent(PAGE, name, containerArgs(url, uuid, containerType));
    }

    public static void loadUrl(String url, String uuid, String containerType, String name) {
        DataTrack.getInstance().customEvent(PAGE, name, containerArgs(url, uuid, containerType));
    }

    public static void loadFail(String url, String uuid, String containerType, String name, String errorCode, String errorInfo) {
        Map<String, String> args = containerArgs(url, uuid, containerType);
        args.put("errorCode", errorCode);
        args.put("errorInfo", errorInfo);
        DataTrack.getInstance().customEvent(PAGE, name, args);
    }

    private static Map<String, String> containerArgs(String url, String uuid, String containerType) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("uuid", uuid);
        args.put("containerType", containerType);
        return args;
    }
}
