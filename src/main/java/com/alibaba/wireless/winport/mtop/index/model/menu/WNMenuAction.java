package com.alibaba.wireless.winport.mtop.index.model.menu;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What a menu entry shows (name, options) and where it leads.
 */
public class WNMenuAction implements IMTOPDataObject {
    private String name;
    private String uri;
    private WNMenuOptions options;

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public WNMenuOptions getOptions() {
        return options;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setOptions(WNMenuOptions options) {
        this.options = options;
    }
}
