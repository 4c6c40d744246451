package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The actions recommended under the chat title.
 */
public class MtopAliWwPersonalrecommendResponseData implements IMTOPDataObject {
    public List<RecommendItem> result;
}
