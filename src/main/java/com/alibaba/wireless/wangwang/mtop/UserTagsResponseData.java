package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.model.TagModel;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The tags of each requested user, keyed by user id.
 */
public class UserTagsResponseData implements IMTOPDataObject {
    public Map<String, List<TagModel>> tagMap;
}
