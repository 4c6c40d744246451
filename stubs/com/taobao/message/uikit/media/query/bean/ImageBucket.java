// Stand-in for the message UI kit's album bucket (com.taobao.message.uikit.media.query.bean.ImageBucket):
// the album a picker opens on, handed to it as an intent extra: its id and name, how many items it
// holds, the items loaded so far and where the next page starts (date added, then id); two buckets
// with one id are the same album.
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ImageBucket implements Serializable {
    private String bucketId;
    private String bucketName;
    private int count;
    private List<ImageItem> imageList;
    private long startQueryTime = Long.MAX_VALUE;
    private long startQueryId = Long.MAX_VALUE;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }

    public long getStartQueryTime() {
        return startQueryTime;
    }

    public void setStartQueryTime(long startQueryTime) {
        this.startQueryTime = startQueryTime;
    }

    public long getStartQueryId() {
        return startQueryId;
    }

    public void setStartQueryId(long startQueryId) {
        this.startQueryId = startQueryId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageBucket && Objects.equals(bucketId, ((ImageBucket) o).bucketId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bucketId);
    }

    @Override
    public String toString() {
        return bucketName + "(" + bucketId + ", " + count + ")";
    }
}
