package com.alibaba.wireless.wangwang.model;

/**
 * A tag shown beside a conversation's name (for example, the buyer's level), as the tag service
 * returns it.
 */
public class TagModel {
    public String text;
    public String color;
}
