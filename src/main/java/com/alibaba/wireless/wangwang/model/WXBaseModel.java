package com.alibaba.wireless.wangwang.model;

/** Base of the IM list models (contacts, groups). */
public class WXBaseModel {
}
