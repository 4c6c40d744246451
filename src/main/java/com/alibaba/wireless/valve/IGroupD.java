package com.alibaba.wireless.valve;

/**
 * A group that names its own experiment (component and module), so Valve.put files it by itself.
 */
public interface IGroupD extends IGroup {

    String getComponent();

    String getModule();
}
