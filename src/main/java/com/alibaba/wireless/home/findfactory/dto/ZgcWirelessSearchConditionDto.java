/*
 * MTOP response that holds condition lists for leaf categories, categories, sort, filter and
 * origin.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.home.findfactory.filter.TrackInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 无线搜索-当前类目下的筛选条件
 */
public class ZgcWirelessSearchConditionDto implements IMTOPDataObject {
    public List<DtoModel> leafCategory;
    public List<Cate> category;
    public List<DtoModel> sort;
    public List<DtoModel> filter;
    public List<DtoModel> origin;
    public TrackInfos trackInfo;

    /**
     * Holds one TrackInfo for each of the five outer lists, under the same names; it is separate
     * from the trackInfo on each DtoModel item.
     */
    public static class TrackInfos {
        public TrackInfo leafCategory;
        public TrackInfo category;
        public TrackInfo sort;
        public TrackInfo filter;
        public TrackInfo origin;
    }
}
