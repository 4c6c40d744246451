package com.alibaba.wireless.winport.mtop.category.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A category of a shop's offers and its sub-categories.
 */
public class WNCategory implements IMTOPDataObject {
    private String id;
    private String name;
    private boolean hasChild;
    private boolean selected;
    private List<List<WNCategory>> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<List<WNCategory>> getChildren() {
        return children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChildren(List<List<WNCategory>> children) {
        this.children = children;
    }
}
