package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A parsed share token: what the back-flow card shows and where its button leads. picToken marks
 * a token read from a picture.
 */
public class MtopAlibabaChinaActivitySharetokenParseResponseData implements IMTOPDataObject {
    private String source;
    private String title;
    private String content;
    private String iconLink;
    private String leftBtnText;
    private String rightBtnText;
    private String rightBtnLink;
    private boolean picToken;

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public String getRightBtnLink() {
        return rightBtnLink;
    }

    public boolean isPicToken() {
        return picToken;
    }

    public void setPicToken(boolean picToken) {
        this.picToken = picToken;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setRightBtnLink(String rightBtnLink) {
        this.rightBtnLink = rightBtnLink;
    }
}
