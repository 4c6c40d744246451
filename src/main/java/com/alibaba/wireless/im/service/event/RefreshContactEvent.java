package com.alibaba.wireless.im.service.event;

/**
 * Posted when contacts changed; contact lists reload.
 */
public class RefreshContactEvent {
}
