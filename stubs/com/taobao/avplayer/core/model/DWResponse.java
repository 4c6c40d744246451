// Stand-in for the video SDK's DWResponse (com.taobao.avplayer.core.model): the answer to a
// DWRequest as the host hands it back.
package com.taobao.avplayer.core.model;

import org.json.JSONObject;

public class DWResponse {
    public int httpCode;
    public JSONObject data;
    public String errorCode;
    public String errorMsg;
    public String mappingCode;
}
