/*
 * WeChat chat channel: sends to WXSceneSession, uses ShareImgUI for system send intents, and adds
 * mini-program sharing on top of IWXShare. The constructor loads a stored preview flag on a
 * background thread, and miniAppShare reads it to pick the mini-program type. It then always
 * downloads a cover image, falling back to a fixed default, before posting the request through
 * Handler_.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class ShareWeChat extends IWXShare {
    public static final String CHANNEL_NAME = "wechat";

    /**
     * Mini-program id used when the model gives none.
     */
    private static final String MINI_APP_ID ="YOUR_MINI_APP_ID";
    private static final String MINI_APP_PATH = "/pages/webpage/webpage?href=";
    private static final String MINI_APP_DEFAULT_IMG_URL = "https://cdn.example/share/mini_app_default.png";

    /**
     * Volatile because it is written on an AliThreadPool thread and read on the sharing thread.
     * Until that read finishes, shares use the release type.
     */
    private volatile boolean mMiniAppSharePreview = false;
    private static final String COMPONENT_NAME = "com.tencent.mm.ui.tools.ShareImgUI";



    public ShareWeChat() {
        //上次微信小程序是否支持预览模式
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Reads the flag stored under "wx_share_preview".
                mMiniAppSharePreview = SharedPrefsUtil.getBoolean(AppUtil.getApplication(), "wx_share_preview");
            }
        });
    }

    @Override
    protected void miniAppShare(Context context, ShareModel shareModel, ChannelSetting setting,final ShareCallBack callBack) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

        // 2 = preview, 0 = release
        miniProgramObj.miniprogramType = mMiniAppSharePreview ? 2 : 0;

        // userName is the model's mini app id when it is non-empty, otherwise MINI_APP_ID.
        if (!TextUtils.isEmpty(shareModel.getMiniAppId())) {
            miniProgramObj.userName = shareModel.getMiniAppId();
        } else {
            miniProgramObj.userName = MINI_APP_ID;
        }

        // webpageUrl and path both take the model's path unchanged.
        miniProgramObj.webpageUrl = shareModel.getPath();

        miniProgramObj.path = miniProgramObj.webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // Title and description both use the share content, not the share title.
        msg.title = shareModel.getShareContent();
        msg.description = shareModel.getShareContent();

        final int scene = getShareScene();

        String shareImgUrl = setting.getShareImageUrl(shareModel.getSharePicUrl());
        // An empty URL from the setting is replaced by MINI_APP_DEFAULT_IMG_URL, so a cover image
        // is always requested.
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = MINI_APP_DEFAULT_IMG_URL;
        }

        //小程序时封面图是必须指定的，如果图片地址为空，则需要指定一个默认的地址
        ServiceManager.get(ImageService.class).asynDownloadImageData(shareImgUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] data, boolean useCache) {
                Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                //微信分享图片压缩
                bitmap = DisplayUtil.compressImage(bitmap, 32);
                msg.setThumbImage(bitmap);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;

                // The request is built inside the download callback and posted to Handler_, so
                // nothing is sent until the download answers.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });

            }
        });
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

    /**
     * 返回系统分享类
     * @return
     */
    @Override
    protected String getComponentClsName() {
        return COMPONENT_NAME;
    }

    @Override
    protected int getShareScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    protected boolean supportMiniAppShare() {
        // Same value as IShare, keeping mini-app sharing first in share()'s order for this
        // channel.
        return true;
    }

}
