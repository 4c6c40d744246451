/*
 * Component data that carries a list of leaf categories as Cate entries.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class FactoryRecommendLeafCateDto implements ComponentData {

    public List<Cate> leafCateList;
}
