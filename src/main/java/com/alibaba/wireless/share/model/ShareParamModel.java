package com.alibaba.wireless.share.model;

/**
 * The bizParam carried in a shared link: which scene, business id and type the share came from.
 */
public class ShareParamModel {
    private String scene;
    private String id;
    private String type;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
