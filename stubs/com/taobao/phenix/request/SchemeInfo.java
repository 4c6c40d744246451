// Stand-in for Phenix's SchemeInfo (com.taobao.phenix.request): the URLs of local images, a
// resource ("res://<id>") or a file ("file://<path>").
package com.taobao.phenix.request;

public class SchemeInfo {

    public static final String RES_PREFIX = "res://";
    public static final String FILE_PREFIX = "file://";

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }

    public static String wrapFile(String path) {
        return FILE_PREFIX + path;
    }
}
