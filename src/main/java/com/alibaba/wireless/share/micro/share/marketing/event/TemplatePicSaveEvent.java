package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted when saving the template picture ends: the file, or null when it failed, and whether it
 * is to be shared on.
 */
public class TemplatePicSaveEvent {
    private final String file;
    private final boolean share;

    public TemplatePicSaveEvent(String file) {
        this(file, false);
    }

    public TemplatePicSaveEvent(String file, boolean share) {
        this.file = file;
        this.share = share;
    }

    public String getFile() {
        return file;
    }

    public boolean isShare() {
        return share;
    }
}
