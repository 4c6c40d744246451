package com.taobao.android.behavix.node;

/**
 * One recorded user action: scene, action name and the object it was about.
 */
public class BaseNode {
    public String scene;
    public String actionName;
    public String actionArgs;
    public long createTime;
}
