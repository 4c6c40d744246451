package com.alibaba.wireless.im.service.event;

/**
 * Posted when cached conversation items changed (tags, drafts); the message list redraws without reloading.
 */
public class UpdateAdapterEvent {
}
