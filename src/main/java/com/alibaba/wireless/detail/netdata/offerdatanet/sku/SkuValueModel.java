/*
 * Holds one sku value's name and image URL, plus a decoded name that SkuUtil.decodeSkuName works
 * out each time setName runs.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.wireless.detail.util.SkuUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuValueModel implements Serializable, IMTOPDataObject {
    private String name;//由于不一定是中文，也可能是英文，即使英文也可能被二次编码，所以，以下会提供解码后的名字
    private String imageUrl;

    /**
     * 本地decode获取的解编码后的名称
     */
    private String decodedName;

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Each call recomputes decodedName from the new name. decodedName has no other writer, so if
     * name is filled without this setter, getDecodedName returns an empty string.
     */
    public void setName(String name) {
        this.name = name;
        this.decodedName = parseName(name);
    }

    private String parseName(String name) {
        return SkuUtil.decodeSkuName(name);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDecodedName() {
        return decodedName == null ? "" : decodedName;
    }

}
