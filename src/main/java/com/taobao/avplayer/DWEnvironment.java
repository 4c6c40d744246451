// Stand-in for the video SDK's DWEnvironment (com.taobao.avplayer): the SDK version a video query
// names.
package com.taobao.avplayer;

public class DWEnvironment {

    public static final String VERSION = "1.0.0";
}
