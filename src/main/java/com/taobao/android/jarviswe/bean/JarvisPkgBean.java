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

    /** the package as a JSON object, as the debug bridges show it */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sceneName", sceneName);
            json.put("solutionName", solutionName);
            json.put("taskName", taskName);
            json.put("type", type);
            json.put("url", url);
            json.put("mmd5", mmd5);
            json.put("version", version);
            json.put("trigger", trigger);
            json.put("isBeta", isBeta);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }
}
