// Stand-in for the message SDK's image message parameter
// (com.taobao.message.datasdk.facade.message.param.ImageParam).
package com.taobao.message.datasdk.facade.message.param;

import java.util.Map;

public class ImageParam {
    private final String path;
    private final int width;
    private final int height;
    private final String mimeType;

    public ImageParam(String path, int width, int height, String mimeType, Map<String, Object> ext) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }
}
