package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The seller's quick phrases by group, and the address of the page where they are edited.
 */
public class GetquickphrasesdataResponseData implements IMTOPDataObject {
    public String configUrl;
    public List<AliChatPhrasesGroupModel> groups;
}
