/*
 * Constants and mutable global settings for the web view layer: charset, title markers, URL
 * schemes, web view type selectors, intent actions and extra keys, message codes and photo-picker
 * keys. A few volatile static fields can be changed at runtime.
 */
package com.alibaba.wireless.windvane.core;

public class AliWvConstant {
    public static final String CHARSET_NAME = "UTF-8";

    // 缓存文件夹
    public static volatile String TEMP_CACHE_DIR = "Alibaba/Alibaba.Aliwv.cache";
    /**
     * Title used when a page supplies none.
     */
    public static final String DEFAULT_TITLE = "示例商城";
    public static final String TITLE_EXISTED = "__existtitle__";
    public static final String HAS_EXISTED = "1";
    public static final String TITLE_TAG = "__showtitle__";

    public static final String ALIWV_NAMESPACE = "ali1688";

    public static final String HTTPS_SCHEMA = "https://";
    public static final String HTTP_SCHEMA = "http://";

    /**
     * Type selectors read by AliWvViewController: 1 builds the plain WebView controller and 2 the
     * UC one.
     */
    public static final int NORMAL_WEBVIEW = 1;
    public static final int UC_WEBVIEW = 2;

    //set uc core switch,default set to false
    public static boolean IS_UC_CORE = false;
    //配置uc开关值
    public static volatile String UC_CORE_SWITCH = "uc_switch";

    public static final String ALIWV_ACTION = "com.alibaba.wirless.action.windvane";

    public static final String ALIWV_WINPORT_MAIN = "com.alibaba.wirless.action.winport.main";

    //url参数key
    public static final String ALIWV_URL = "URL";
    //post请求参数key
    public static final String ALIWV_POSTPARAMS = "PARAMS";
    //post请求数据key
    public static final String ALIWV_POSTDATA = "DATA";

    public static final String ALIWV_REQUESTTYPE = "requesttype";

    //关闭loading页
    public static final int HIDE_LOADING = 18;

    // 更新标题
    public static final int UPDATE_TITLE = 17;
    /**
     * Keys for the photo picker's actions and picked-image results.
     */
    public static final String PHOTO_CHOOSEACTION = "ACTION_ADD_ARRAY";
    public static final String PHOTO_CHOOSEA_USE_CAMERA = "ACTION_ADD";
    public static final String PHOTO_PICKED_URL = "KEY_PICKED_URL";
    public static final String PHOTO_PICKED_URL_ARRAY = "KEY_PICKED_URL_ARRAY";


    /**
     * Mutable upload endpoint; volatile so a change made on one thread is seen by other threads.
     */
    public static volatile String photoUploadHost = "https://picman.example" + "/album/ajax/image_upload_phone.json";

    /**
     * Global switches that stay false unless set elsewhere.
     */
    public static volatile boolean allowLogToDisk;
    public static volatile boolean isDebug;

}
