package com.alibaba.wireless.home.findfactory.filter;

/**
 * What every filter item has: id, name, image (and the image shown when selected), whether it
 * is selected, whether its exposure was tracked, and its tracking info.
 */
public abstract class AbstractModel {
    private String id;
    private String name;
    private String imageUrl;
    private String selectedImageUrl;
    private boolean isSelect;
    private boolean isExposed;
    private TrackInfo trackInfo;

    public AbstractModel() {
    }

    public AbstractModel(String id, String name, String cover) {
        this.id = id;
        this.name = name;
        this.imageUrl = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isExposed() {
        return isExposed;
    }

    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
