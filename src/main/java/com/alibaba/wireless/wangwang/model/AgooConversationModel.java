package com.alibaba.wireless.wangwang.model;

/**
 * A conversation of the recent list that carries push (agoo) notices rather than a person.
 */
public class AgooConversationModel extends ConversationModel {
}
