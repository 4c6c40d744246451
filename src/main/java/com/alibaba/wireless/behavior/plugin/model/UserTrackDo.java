package com.alibaba.wireless.behavior.plugin.model;

import java.util.Map;

/**
 * One tracking event as DataTrackPlugin last saw it (a page leave or enter): page, unified scene,
 * event id, its three args, the spm values and the other args.
 */
public class UserTrackDo {
    public String pageName;
    public String sceneName;
    public int eventId;
    public String arg1;
    public String arg2;
    public String arg3;
    public String spm_cnt;
    public String spm_url;
    public Map<String, String> args;
}
