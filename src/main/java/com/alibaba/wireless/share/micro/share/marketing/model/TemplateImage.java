/*
 * Holds one image location, which may be a network address or a local path.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

public class TemplateImage {

    /**
     * 文件的网络地址，或者本地地址
     */
    private String imageURI;

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public String getImageURI() {
        return imageURI;
    }
}
