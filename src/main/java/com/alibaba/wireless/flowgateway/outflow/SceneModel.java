package com.alibaba.wireless.flowgateway.outflow;

/**
 * A page (url prefix) inside which out-flow links may open other apps.
 */
public class SceneModel {
    public String url;
}
