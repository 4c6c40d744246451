// Stand-in for the video SDK's DWRequest (com.taobao.avplayer.core.model): a server call the player
// asks its host to make.
package com.taobao.avplayer.core.model;

import java.util.Map;

public class DWRequest {
    public String apiName;
    public String apiVersion;
    public boolean needLogin;
    public boolean useWua;
    public Map<String, String> paramMap;
    public Class<?> responseClass;
}
