/*
 * Holds the fields of a request to the rehoboam getprotocol API, version 1.0, sent without session
 * or encoding.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.wireless.InitDataPre;

public class ListDataRequest {
    private String API_NAME = "mtop.alibaba.cbu.rehoboam.getprotocol";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String params = "{}";
    /**
     * Read once when the object is built, from InitDataPre with false as the default.
     */
    private boolean containsGray = InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false);
    public boolean startUpApp = true;// 是否启动
    public String networkStatus;// 网络状态
    public int deviceLevel;// 设备等级
}
