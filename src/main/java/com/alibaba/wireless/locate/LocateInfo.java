package com.alibaba.wireless.locate;

/**
 * One location fix: coordinates and accuracy as text, when and how it was taken, and the address
 * parts (street, district, city).
 */
public class LocateInfo {
    private String longtitude;
    private String latitude;
    private String accurancy;
    private String time;
    private String method;
    private String street;
    private String city;
    private String district;

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAccurancy() {
        return accurancy;
    }

    public void setAccurancy(String accurancy) {
        this.accurancy = accurancy;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
