/*
 * DingTalk channel built on the DingTalk share SDK. Card, image and text modes each wrap their
 * payload in a DDMediaMessage and send it through a new IDDShareApi created with
 * ShareConfig.DDSHAREAPPId. Card shares pass the image URL straight through as the thumbnail,
 * unlike the WeChat card path, which downloads it first. Image shares pass the saved file path,
 * and text shares pass the plain string.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class ShareDD extends IShare {
    public static final String CHANNEL_NAME = "dingding";

    @Override
    protected boolean supportCardShare() {
        return true;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    @Override
    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting setting, ShareCallBack callBack) {
        // The base hook does nothing; the DingTalk send follows.
        super.cardShare(context, shareModel, setting, callBack);
        shareToDingTalkWeb(context, shareModel, setting);
    }

    @Override
    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {
        super.imageShare(context, filePath, shareContent, useSysShare);
        shareToDingTalkImage(context, filePath);
    }

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        shareToDingTalkText(context, text);
    }

    /**
     * The dingtalk web address shared
     *
     * @param context
     */
    private void shareToDingTalkWeb(Context context, ShareModel shareModel, ChannelSetting setting) {
        // A new API object is created for each send, so nothing from the DingTalk SDK is kept
        // between shares.
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = shareModel.getShareUrl();
        DDMediaMessage ddMediaMessage = new DDMediaMessage();
        ddMediaMessage.mMediaObject = webpageMessage;
        ddMediaMessage.mTitle = shareModel.getShareTitle();
        ddMediaMessage.mContent = shareModel.getShareContent();

        String shareImgUrl = setting.getShareImageUrl(shareModel.getSharePicUrl());

        // Set as the URL string; no download happens in this class.
        ddMediaMessage.mThumbUrl = shareImgUrl;


        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = ddMediaMessage;
        api.sendReq(request);
    }

    //Set the sharing code picture
    private void shareToDingTalkImage(Context context, String filePath) {
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
        DDImageMessage ddImageMessage = new DDImageMessage();
        // filePath is the local file that IShare saved before calling imageShare.
        ddImageMessage.mImagePath = filePath;

        DDMediaMessage ddMediaMessage = new DDMediaMessage();
        ddMediaMessage.mMediaObject = ddImageMessage;

        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = ddMediaMessage;
        api.sendReq(request);
    }

    /**
     * Send a text message
     *
     * @param context
     * @param text
     */
    private void shareToDingTalkText(Context context, String text) {
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
        DDTextMessage textMessage = new DDTextMessage();
        // This is the same content that IShare already put on the clipboard.
        textMessage.mText = text;

        SendMessageToDD.Req request = new SendMessageToDD.Req();

        DDMediaMessage ddMediaMessage = new DDMediaMessage();

        ddMediaMessage.mMediaObject = textMessage;
        request.mMediaMessage = ddMediaMessage;
        api.sendReq(request);
    }

    /**
     * Matched against ChannelSetting.channelName in IShare's setting lookup.
     */
    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }
}
