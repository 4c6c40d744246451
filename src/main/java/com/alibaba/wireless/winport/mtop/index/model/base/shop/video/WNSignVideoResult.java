package com.alibaba.wireless.winport.mtop.index.model.base.shop.video;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The shop sign's video answer: its data type and a content that holds the video.
 */
public class WNSignVideoResult implements IMTOPDataObject {
    private String dataType;
    private Content content;

    public String getDataType() {
        return dataType;
    }

    public Content getContent() {
        return content;
    }

    public static class Content implements IMTOPDataObject {
        private WNVideo video;

        public WNVideo getVideo() {
            return video;
        }

        public void setVideo(WNVideo video) {
            this.video = video;
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
