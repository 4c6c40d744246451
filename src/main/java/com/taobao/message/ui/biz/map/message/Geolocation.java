package com.taobao.message.ui.biz.map.message;

/**
 * The content of a location message: where, and the address shown.
 */
public class Geolocation {
    public double latitude;
    public double longitude;
    public String locationText;
}
