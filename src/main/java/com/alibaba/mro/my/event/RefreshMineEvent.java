package com.alibaba.mro.my.event;

/**
 * Posted on EventBus when the "my" page must reload its data (MroMyFragment pulls to refresh).
 */
public class RefreshMineEvent {
}
