// Stand-in for the message UI kit's image description (com.taobao.message.uikit.media.image.ImageInfo):
// an image's URL, its original size and one extra flag, copied field by field.
package com.taobao.message.uikit.media.image;

public class ImageInfo {
    public String origPath;
    public int origWidth;
    public int origHeight;
    public String other;

    public void copy(ImageInfo from) {
        if (from == null) {
            return;
        }
        origPath = from.origPath;
        origWidth = from.origWidth;
        origHeight = from.origHeight;
        other = from.other;
    }
}
