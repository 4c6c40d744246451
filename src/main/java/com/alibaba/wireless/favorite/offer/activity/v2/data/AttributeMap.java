/*
 * Holds the attribute section of a favorites response: the fast-clear entry, home page filter
 * tabs, a bottom banner image and link, and recommended items. PageFilter entries bind to views
 * through UIField and turn into FavSelFilter via getFilter.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AttributeMap implements IMTOPDataObject {

    public FavClearItem fastClear;

    public List<PageFilter> homePageFilters;

    public String bottomBannerUrl;

    public String bottomBannerImg;

    public static class PageFilter{
        @UIField
        public String filterName;
        @UIField
        public String imgUrl;
        public String filterKey;

        public String count;

        @UIField(bindKey = "nameVisible")
        public int nameVisible(){
            return TextUtils.isEmpty(imgUrl) ? View.VISIBLE : View.GONE;
        }

        @UIField(bindKey = "imgVisible")
        public int imgVisible(){
            return TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE;
        }


        /**
         * Builds a new FavSelFilter from the name, key and count on each call.
         */
        public FavSelFilter getFilter(){
            FavSelFilter filter = new FavSelFilter(filterName,filterKey,count);
            return filter;
        }
    }

    public FavRecResponseData recommends;
}
