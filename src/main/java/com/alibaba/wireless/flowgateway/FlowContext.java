/*
 * Holds what one app launch carried in: a first-launch clipboard URL or an incoming link, the
 * link's scheme and host, the target URL parsed from it, and the query values read from that
 * target. FlowRouter.buildFlowContext fills a fresh instance on each call and keeps it until
 * FlowRouter.startFlow has navigated. FlowOpenActivity asks isFlow to choose between a normal
 * start and flow navigation. startFlow then picks a navigator from newInstall and needRedirect.
 * The int constants are values for flowType, and the FLOW_KEY_* strings are the query keys read
 * from the target URL.
 */
package com.alibaba.wireless.flowgateway;

import android.text.TextUtils;

public class FlowContext {

    /**
     * 首次启动落地页
     */
    public static final int FLOW_LINK = 1;

    /**
     * 首次从短链接启动
     */
    public static final int FLOW_SHARE = 2;

    /**
     * 首次从剪切板启动
     */
    public static final int FLOW_NORMAL_CLIP = 3;

    /**
     * 非首次启动
     */
    public static final int FLOW_NORMAL = 4;

    //location
    private String scehme;
    /**
     * Host of linkUrl, taken from Uri.getHost; it is null when the link has no authority part.
     */
    private String host;
    private String linkUrl;
    /**
     * Target URL returned by the link parser; when it is non-empty, isFlow reports true.
     */
    private String url;
    private String scene;
    private String packageName;

    //referrer
    private String sourcePackage;

    //ut
    private String biz;
    private String source;
    private String backUrl;

    /**
     * Defaults to false. In startFlow a true value picks LinkRedirectNav over LinkFlowNav, but
     * only when newInstall is false.
     */
    private boolean needRedirect;

    //东风短链要求
    private String dongfengSource;

    public String getDongfengSource() {
        return dongfengSource;
    }

    public void setDongfengSource(String dongfengSource) {
        this.dongfengSource = dongfengSource;
    }

    //content
    private String clipUrl;
    /**
     * Starts as FLOW_NORMAL in buildFlowContext and becomes FLOW_NORMAL_CLIP only when the
     * clipboard yields a URL.
     */
    private int flowType;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getScehme() {
        return scehme;
    }

    public void setScehme(String scehme) {
        this.scehme = scehme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePackage() {
        return sourcePackage;
    }

    public void setSourcePackage(String sourcePackage) {
        this.sourcePackage = sourcePackage;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    /**
     * Set to true at the start of a first-install launch, but buildLinkFlowContext resets it to
     * false once a link is found. A first launch with no usable clipboard URL but with a link
     * therefore takes the link navigators.
     */
    private boolean newInstall;

    public boolean isNewInstall() {
        return newInstall;
    }

    public void setNewInstall(boolean newInstall) {
        this.newInstall = newInstall;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public void setClipUrl(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    public boolean isFlow() {
        boolean result = false;
        if (!TextUtils.isEmpty(clipUrl) || !TextUtils.isEmpty(url)) result = true;
        return result;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(boolean needRedirect) {
        this.needRedirect = needRedirect;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Query keys read from the parsed target URL by FlowRouter.buildLinkFlowContext.
     */
    public static final String FLOW_KEY_BIZ = "amug_biz";
    public static final String FLOW_KEY_SOURCE = "amug_fl_src";
    /**
     * backUrl is tried first, then its lowercase form "backurl", then back_url.
     */
    public static final String FLOW_KEY_BACK_URL = "backUrl";
    public static final String FLOW_KEY_BACK_URL_ = "back_url";

    public static final String FLOW_KEY_PACKAGE = "package";

    /**
     * The value under "source" is copied into dongfengSource only when it is non-empty; otherwise
     * the field keeps its earlier value.
     */
    public static final String FLOW_KEY_DONGFENG_SOURCE = "source";


}
