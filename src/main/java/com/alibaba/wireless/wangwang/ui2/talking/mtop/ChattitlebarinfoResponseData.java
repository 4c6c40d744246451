package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Who the chat partner is, for the chat title: personalTag 1 a company (name and page), 3 an
 * example company; loginUserTag 1 a member with level and tags, 2 one that may be called, 3 staff;
 * the shop's logo and address.
 */
public class ChattitlebarinfoResponseData implements IMTOPDataObject {
    public int personalTag;
    public int loginUserTag;
    public String companyName;
    public String companyUrl;
    public String levelName;
    public List<String> tagList;
    public String logoUrl;
    public String shopUrl;
}
