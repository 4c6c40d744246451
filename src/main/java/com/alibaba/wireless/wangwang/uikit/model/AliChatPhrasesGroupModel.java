package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

/**
 * A named group of quick phrases.
 */
public class AliChatPhrasesGroupModel {
    public String name;
    public List<AliChatPhrasesModel> phrasesList;
}
