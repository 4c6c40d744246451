package com.taobao.android.jarviswe.bean;

import org.json.JSONObject;

/**
 * One scene's model package as its config deploys it: the scene and its AB test, the chosen
 * solution (its script url, md5, version, type, trigger and resources) and its beta.
 */
public class JarvisPkgBean {
    public String sceneName;
    public String sceneAbtestName;
    public String abtestType;
    public String totalBuckets;
    public String priority;
    public String async;
    public String oldRes;
    public JSONObject sceneConfig;

    public String solutionName;
    public String taskName;
    public String type;
    public String url;
    public String mmd5;
    public String version;
    public String trigger;
    public String triggerId;
    public String cln;
    public JSONObject resource;
    public JSONObject solutionConfig;
    public JSONObject mix;
    public JSONObject ea1;

    public JSONObject beta;
    public boolean hasBeta;
    public boolean isBeta;
    public boolean isSelected;

    @Override
    public String toString() {
        return "JarvisPkgBean{scene=" + sceneName + ", task=" + taskName + ", version=" + version
                + ", beta=" + isBeta + "}";
    }
}
