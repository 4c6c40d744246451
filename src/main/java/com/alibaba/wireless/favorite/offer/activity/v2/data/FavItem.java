/*
 * Carries one favorited offer for display and serialization: ids, title, price, labels, benefit
 * fields, availability flags and tags. Several fields start with non-empty or true defaults.
 * getTitleLabelWidth and getTitleLabelHeight compute pixel sizes for the title label row from
 * titleLabelList and titleLabelHeight.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavItem extends FavBaseItem implements ComponentData,Serializable,IMTOPDataObject {

    public String id = "1";

    public String title = "精品女装";

    public String imgUrl;

    public String price = "50.0";

    public String globalViewLabel;

    public String titleLabel;



    public String imgLabel;

    public String sameOfferUrl;

    public String similarOfferUrl;

    public boolean microSupply;

    public String benefitUrl;

    public FavoriteLabelModel priceLabel;

    public String livingLabel;

    public String originPrice;

    public boolean expire = true;

    public String unit;

    public String benefitTitle;

    public String benefitValue;

    public String benefitIcon;

    public boolean follow = true;

    public String lowStoreWarning;

    public boolean nonPublic;

    public boolean secret;

    public boolean hasSimilar = true;

    public boolean hasSame = true;

    public boolean hasNew = true;

    public List<FavoriteLabelModel> titleLabelList;

    public String salesVolume = "100";

    public int titleLabelWidth = 120;

    public int titleLabelHeight = 32;

    public List<String> authLabelList;

    public List<String> reductionLabelList;

    public boolean hasExtraBenefits = true;

    public boolean priceCut = true;

    public boolean priceAuth;

    public String priceCutValue;

    public boolean pictureAuth;

    public String sellerId;

    public String memberId;

    public long subscribeId;

    public JSONArray favoriteBenefitModels;

    public List<ItemFilter> tags;

    public static class ItemFilter implements Serializable{
        @UIField
        public String filterName;
        public String filterKey;
        public boolean selected;
        /**
         * Tag filters carry no count, so the count passed is the string 0.
         */
        public FavSelFilter getFilter(){
            return new FavSelFilter(filterName,filterKey,"0");
        }
    }

    public int getTitleLabelWidth() {
        // Sums each label's labelWidth converted from dp to pixels, adding a 2dp gap before every
        // label except the first. For labels of 40 and 30 dp the result is dip(40) + dip(2) +
        // dip(30). A null or empty list gives 0.
        if(titleLabelList == null){
            return 0;
        }
        int result = 0;
        for (int i = 0;i<titleLabelList.size();i++) {
            if(i != 0){
                result = result + DisplayUtil.dipToPixel(2);
            }
            result = result + DisplayUtil.dipToPixel(titleLabelList.get(i).labelWidth);
        }
        if(result == 0){
            return 0;
        }
        return result;
    }

    public int getTitleLabelHeight() {
        // A zero height falls back to 15dp converted to pixels. A nonzero value is returned as
        // stored, without dp conversion.
        if(titleLabelHeight == 0){
            return  DisplayUtil.dipToPixel(15);
        }else{
            return  titleLabelHeight;
        }
    }
}
