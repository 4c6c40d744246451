// Stand-in for the message UI kit's picked-media item (com.taobao.message.uikit.media.query.bean.ImageItem):
// a local picture (type 0) or video (type 1), with its path and size in bytes.
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private int type;
    private String imagePath;
    private long size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
