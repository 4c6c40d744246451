// Stand-in for the DingTalk share SDK message types (com.android.dingtalk.share.ddsharemodule).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public IMediaObject mMediaObject;

    /**
     * The content of a message: text, image or web page.
     */
    public interface IMediaObject {
    }
}
