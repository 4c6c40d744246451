package com.alibaba.wireless.share.model;

import java.io.Serializable;

/**
 * Texts of the dialog that offers a freshly generated token for sharing.
 */
public class ShareTokenModel implements Serializable {
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
