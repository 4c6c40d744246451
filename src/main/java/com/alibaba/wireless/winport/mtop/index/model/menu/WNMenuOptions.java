package com.alibaba.wireless.winport.mtop.index.model.menu;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * How a menu entry looks: its icon and its colours when normal and when active.
 */
public class WNMenuOptions implements IMTOPDataObject {
    private String icon;
    private String normalColor;
    private String activeColor;
    private String spm;

    public String getIcon() {
        return icon;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getActiveColor() {
        return activeColor;
    }

    public String getSpm() {
        return spm;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public void setActiveColor(String activeColor) {
        this.activeColor = activeColor;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
