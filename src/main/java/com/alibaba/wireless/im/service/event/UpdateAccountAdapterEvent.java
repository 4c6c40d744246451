package com.alibaba.wireless.im.service.event;

/**
 * Posted when a sub-account's conversations changed; its account list redraws.
 */
public class UpdateAccountAdapterEvent {
}
