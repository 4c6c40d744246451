package com.alibaba.wireless.share.micro.share.marketing.model;

/**
 * One template an offer can be shared with: its name, icons, page and whether it is chosen.
 */
public class TemplateOptionModel {
    private String type;
    private String templateName;
    private String templateUrl;
    private String selectedIcon;
    private String unSelectedIcon;
    private boolean selected;

    public String getType() {
        return type;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setUnSelectedIcon(String unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }
}
