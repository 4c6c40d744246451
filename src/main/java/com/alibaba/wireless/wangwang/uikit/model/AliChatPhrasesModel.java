package com.alibaba.wireless.wangwang.uikit.model;

/**
 * One quick phrase.
 */
public class AliChatPhrasesModel {
    public String content;
}
