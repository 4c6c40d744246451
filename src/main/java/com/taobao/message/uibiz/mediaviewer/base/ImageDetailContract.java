package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The media viewer's contract: the options a RequestBuilder intent hands it, the events its view
 * bubbles up and what its component offers its host.
 */
public class ImageDetailContract {

    /** The viewer's options, read from the RequestBuilder extras of the same names. */
    public static class Props {
        public int type;
        public ImageBucket bucket;
        public int curIndex;
        public String identity;
        public String dataSource;
        public String pageName;
        public boolean enableOriginal;
        public boolean enableEditImage;
        public int maxCount;
        public long maxVideoSize;
        public long maxImageSize;
        public int defaultImageResId;
        public boolean enableVideo;
        public String topCenterText;
        public String rightBottomText;
        public ArrayList<Serializable> preCheckedList;
        public String maxToast;
        public int cvsType;
        public int bizType;
        public String entityType;
        public boolean chooseOriginal;
        public boolean chooseExpressionMessage;
        public boolean chooseVideoMessage;
        public String ccode;
    }

    /** Events the viewer bubbles: a long press on a picture or a video, with the item and its address. */
    public interface Event {
        String EVENT_IMAGE_LAYOUT_LONGCLICK = "event.message.mediaviewer.image.longclick";
        String EVENT_VIDEO_LAYOUT_LONGCLICK = "event.message.mediaviewer.video.longclick";
    }

    public interface Interface {
        void onBackPressed();
    }
}
