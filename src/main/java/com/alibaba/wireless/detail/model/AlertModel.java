package com.alibaba.wireless.detail.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What a server answer asks the screen to show: type "toast" or "alert", its text and the alert's
 * buttons.
 */
public class AlertModel implements IMTOPDataObject {

    private String type;
    private String content;
    private List<AlertButtonModel> buttonList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AlertButtonModel> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<AlertButtonModel> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * One button: its label, its type ("close", "linkUrl", ...) and the URL a link button opens.
     */
    public static class AlertButtonModel implements IMTOPDataObject {

        private String name;
        private String type;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
