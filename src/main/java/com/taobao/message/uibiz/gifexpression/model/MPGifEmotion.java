package com.taobao.message.uibiz.gifexpression.model;

import java.io.Serializable;

/**
 * One GIF that a search found: its address and size.
 */
public class MPGifEmotion implements Serializable {
    private String gifUrl;
    private int width;
    private int height;

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
