package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * The first-level categories the find-factory filter offers.
 */
public class TpRecommendL1CategoryServiceDto implements ComponentData {

    public List<Cate> result;
}
