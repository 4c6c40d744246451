package com.alibaba.wireless.v5.score;

/**
 * One entry of the app-market list (config "AndroidPluginList"): which market a phone of the given
 * brand and model opens to rate the app. jumpType 1 opens the system chooser, 2 the market named
 * by jumpURI, action, pageName and calzzName.
 */
public class ScoreParam {
    public String mobileBrand;
    public String mobileModel;
    public int jumpType;
    public String jumpURI;
    public String action;
    public String pageName;
    public String calzzName;
}
