// Stand-in for the DingTalk share SDK message types (com.android.dingtalk.share.ddsharemodule).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;
}
