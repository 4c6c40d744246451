// Stand-in for the message UI kit's picked-media item (com.taobao.message.uikit.media.query.bean.ImageItem):
// a local picture (type 0) or video (type 1), with its path and size in bytes; a chat's picture also
// names its message, its date and extra marks (ext); a picked one its media store id and orientation.
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageItem implements Serializable {
    private int type;
    private String imagePath;
    private long size;
    private String messageId;
    private long dateAdded;
    private HashMap<String, Object> ext = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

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

    private long imageId;
    private int orientation;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
