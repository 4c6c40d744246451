/*
 * Builds an explicit Intent that opens a specific app screen for sharing a ShareContext.
 * getComponentName picks a fixed package and activity from the Target code, and getShareIntent
 * sets the send action and a MIME type from the context's kind. No extras are set, so the shared
 * text, images or video are not attached here.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareIntentUtil {

    /**
     * With SOURCE retention the annotation only lets lint check arguments; at runtime any int is
     * accepted, and unknown values reach the default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WEIBO, WEIXIN, WEIXIN_TIMELINE, WEIXIN_FAVORITE, QQ, QZONE,
            QQ_FAVORITE})
    public @interface Target {
    }

    public static final int WEIBO = 0;
    public static final int WEIXIN = 1;
    public static final int WEIXIN_TIMELINE = 2;
    public static final int WEIXIN_FAVORITE = 3;
    public static final int QQ = 4;
    public static final int QZONE = 5;
    public static final int QQ_FAVORITE = 6;

    public static Intent getShareIntent(ShareContext shareContext, @Target int target) {
        Intent intent = new Intent();
        ComponentName componentName = getComponentName(shareContext, target);
        intent.setComponent(componentName);
        // setFlags replaces all flags, so this intent carries only FLAG_ACTIVITY_SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A type outside the three constants leaves action and MIME type unset, giving an intent
        // with only a component.
        if (shareContext.type == ShareContext.SHARE_TYPE_PIC) {
            if (shareContext.isSinglePic()) {
                intent.setAction(Intent.ACTION_SEND);
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
            intent.setType("image/*");
        } else if (shareContext.type == ShareContext.SHARE_TYPE_TEXT) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
        } else if (shareContext.type == ShareContext.SHARE_TYPE_VIDEO) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
        }

        return intent;
    }

    /**
     * Never returns null; every target code maps to one package and activity pair.
     */
    private static ComponentName getComponentName(ShareContext shareContext, @Target int target) {
        ComponentName componentName;
        switch (target) {
            case WEIBO:
                componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                break;
            case WEIXIN:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_TIMELINE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case WEIXIN_FAVORITE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
                break;
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case QZONE:
                // QZONE is the only target whose screen depends on the content kind: video
                // contexts open a separate publishing activity.
                if (shareContext.type == ShareContext.SHARE_TYPE_VIDEO) {
                    componentName = new ComponentName("com.qzone", "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
                } else {
                    componentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                }
                break;
            case QQ_FAVORITE:
                componentName = new ComponentName("com.tencent.mobileqq", "cooperation.qqfav.widget.QfavJumpActivity");
                break;
            default:
                // Same component as WEIXIN, so an unknown target code, for example 7, behaves as
                // WEIXIN.
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
        }

        return componentName;
    }
}
