/*
 * Overrides the SDK video frame's error display: after the base class shows its error, it reads
 * the base class's private error-hint view by reflection and replaces its text with a network
 * message when there is no front cover, or a host-away message when there is one.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.AliReflect;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

//  阿里版本自定义
public class AliVideoFrame extends VideoFrame {

    public AliVideoFrame(Context context) {
        super(context);
    }

    @Override
    public void showVideoError(boolean hasFrontCover, int errorCode) {
        // The base call runs first so the text set below overwrites whatever the base class put in
        // the hint.
        super.showVideoError(hasFrontCover, errorCode);
        if(!hasFrontCover){
            Object object = AliReflect.fieldGet(VideoFrame.class, this, "mErrorHint");
            // The instanceof check also rejects null, so a missing or renamed field leaves the
            // base text unchanged.
            if(object instanceof TextView){
                ((TextView)object).setText("\b\b\b\b你当前网络环境不稳定\r\n请检查网络连接后重新加载");
            }
        }else{
            Object object = AliReflect.fieldGet(VideoFrame.class, this, "mErrorHint");
            if(object instanceof TextView){
                ((TextView)object).setText("主播暂时离开,请耐心等待\r\n\b\b\b\b\b\b\b\b重新加载试试");
            }
        }
    }
}
