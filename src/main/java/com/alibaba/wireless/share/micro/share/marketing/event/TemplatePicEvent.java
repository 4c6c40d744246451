package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted when the template picture has been saved to a file that is to be shared.
 */
public class TemplatePicEvent {
    private final String filePath;

    public TemplatePicEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
