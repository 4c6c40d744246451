/*
 * Holds freight details for an offer in ten private fields, each read and written only through its
 * own getter and setter pair, with no validation or derived values. Strings are stored as given,
 * so any of them may be null, while the two booleans default to false and totalCost to 0 until
 * set.
 */
package com.alibaba.wireless.detail_dx.model;

public class OfferFreightInfoModel {
    /**
     * Stored as text; nothing here parses or checks it, so callers comparing amounts have to
     * convert it themselves.
     */
    private String freeEndAmount;
    private boolean officialLogistics;
    private String recieveDate;
    private String recieveAddressCode;
    private String postFreeText;
    private String recieveAddress;
    private boolean freeDeliverFee;
    private String location;
    private String locationCode;
    /**
     * An int, unlike the String amounts here, so an unset value reads back as 0 rather than null.
     */
    private int totalCost;

    public void setFreeEndAmount(String freeEndAmount){
        this.freeEndAmount = freeEndAmount;
    }
    public String getFreeEndAmount(){
        return this.freeEndAmount;
    }
    public void setOfficialLogistics(boolean officialLogistics){
        this.officialLogistics = officialLogistics;
    }
    /**
     * Boolean accessors in this class use the get prefix, as getFreeDeliverFee does too, rather
     * than is.
     */
    public boolean getOfficialLogistics(){
        return this.officialLogistics;
    }
    public void setRecieveDate(String recieveDate){
        this.recieveDate = recieveDate;
    }
    public String getRecieveDate(){
        return this.recieveDate;
    }
    public void setRecieveAddressCode(String recieveAddressCode){
        this.recieveAddressCode = recieveAddressCode;
    }
    public String getRecieveAddressCode(){
        return this.recieveAddressCode;
    }
    public void setPostFreeText(String postFreeText){
        this.postFreeText = postFreeText;
    }
    public String getPostFreeText(){
        return this.postFreeText;
    }
    public void setRecieveAddress(String recieveAddress){
        this.recieveAddress = recieveAddress;
    }
    public String getRecieveAddress(){
        return this.recieveAddress;
    }
    public void setFreeDeliverFee(boolean freeDeliverFee){
        this.freeDeliverFee = freeDeliverFee;
    }
    public boolean getFreeDeliverFee(){
        return this.freeDeliverFee;
    }
    public void setLocation(String location){
        this.location = location;
    }
    public String getLocation(){
        return this.location;
    }
    public void setLocationCode(String locationCode){
        this.locationCode = locationCode;
    }
    public String getLocationCode(){
        return this.locationCode;
    }
    public void setTotalCost(int totalCost){
        this.totalCost = totalCost;
    }
    public int getTotalCost(){
        return this.totalCost;
    }
}
