package com.alibaba.wireless.search.v5search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filters of an offer or company search; a result page keeps them in its saved state.
 */
public class SearchFilterModel implements Parcelable {

    public static final Creator<SearchFilterModel> CREATOR = new Creator<SearchFilterModel>() {
        @Override
        public SearchFilterModel createFromParcel(Parcel in) {
            SearchFilterModel model = new SearchFilterModel();
            model.categoryValue = in.readLong();
            model.categoryLabel = in.readString();
            model.city = in.readString();
            model.province = in.readString();
            model.featureValue = in.readString();
            model.featureLabel = in.readString();
            model.sale = in.readString();
            model.saleLable = in.readString();
            model.trade = in.readInt();
            model.priceL = in.readDouble();
            model.priceH = in.readDouble();
            model.originalCountry = in.readString();
            model.filtId = in.readString();
            model.uniqfield = in.readString();
            model.tags = in.readString();
            model.verticalProductFlag = in.readString();
            return model;
        }

        @Override
        public SearchFilterModel[] newArray(int size) {
            return new SearchFilterModel[size];
        }
    };
    private long categoryValue;
    private String categoryLabel;
    private String city;
    private String province;
    private String featureValue;
    private String featureLabel;
    private String sale;
    private String saleLable;
    private int trade;
    private double priceL;
    private double priceH;
    private String originalCountry;
    private String filtId;
    private String uniqfield;
    private String tags;
    private String verticalProductFlag;

    public long getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(long categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getFeatureLabel() {
        return featureLabel;
    }

    public void setFeatureLabel(String featureLabel) {
        this.featureLabel = featureLabel;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSaleLable() {
        return saleLable;
    }

    public void setSaleLable(String saleLable) {
        this.saleLable = saleLable;
    }

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public double getPriceL() {
        return priceL;
    }

    public void setPriceL(double priceL) {
        this.priceL = priceL;
    }

    public double getPriceH() {
        return priceH;
    }

    public void setPriceH(double priceH) {
        this.priceH = priceH;
    }

    public String getOriginalCountry() {
        return originalCountry;
    }

    public void setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
    }

    public String getFiltId() {
        return filtId;
    }

    public void setFiltId(String filtId) {
        this.filtId = filtId;
    }

    public String getUniqfield() {
        return uniqfield;
    }

    public void setUniqfield(String uniqfield) {
        this.uniqfield = uniqfield;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryValue);
        dest.writeString(categoryLabel);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(featureValue);
        dest.writeString(featureLabel);
        dest.writeString(sale);
        dest.writeString(saleLable);
        dest.writeInt(trade);
        dest.writeDouble(priceL);
        dest.writeDouble(priceH);
        dest.writeString(originalCountry);
        dest.writeString(filtId);
        dest.writeString(uniqfield);
        dest.writeString(tags);
        dest.writeString(verticalProductFlag);
    }
}
