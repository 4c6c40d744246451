/*
 * Base for WeChat channels. It builds opensdk requests for card, image and text shares and sends
 * them through the shared IWXAPI. When useSysShare is set, image and text are instead handed to a
 * WeChat activity via a system send intent. Subclasses choose the scene, which tells WeChat where
 * the message goes, and the target activity class. Card and image modes are both enabled, so
 * share() sends WeChat channels to cardShare whenever the setting enables cards and no mini-app
 * share comes first.
 */
package com.alibaba.wireless.share.platforms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

public abstract class IWXShare extends IShare {

    /**
     * Taken from ShareConfig once per instance; every send in this class and in ShareWeChat goes
     * through it.
     */
    protected IWXAPI api = ShareConfig.getWXApi();

    @Override
    protected boolean supportCardShare() {
        return true;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    /**
     * The web page card carries the model's URL, title and content, with a thumbnail from the
     * image URL the setting chooses given the model's picture URL.
     */
    @Override
    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting setting, ShareCallBack callBack) {
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = shareModel.getShareUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = shareModel.getShareTitle();
        msg.description = shareModel.getShareContent();
        //session is sent to the friend session
        //timeLine is sent to the friend circle
        final int scene = getShareScene();

        //sharing,image use setting returns the image address given by the channel

        String shareImgUrl = setting.getShareImageUrl(shareModel.getSharePicUrl());
        if (!TextUtils.isEmpty(shareImgUrl)) {
            // With an image URL, sending waits for the async download. The thumbnail is set on msg
            // inside the listener, which is why msg and scene are final.
            ServiceManager.get(ImageService.class).asynDownloadImageData(shareImgUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean useCache) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    // The decoded bitmap passes through compressImage with 32 before it becomes
                    // the thumbnail.
                    bitmap = DisplayUtil.compressImage(bitmap, 32);
                    msg.setThumbImage(bitmap);
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the current time in milliseconds as a string, so two
                    // requests built in the same millisecond share an id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;

                    // sendReq is posted through Handler_ rather than called inside the download
                    // listener.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            api.sendReq(req);
                        }
                    });

                }
            });
        } else {
            // Without an image URL, the card is sent at once on the calling thread, with no
            // thumbnail.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;

            api.sendReq(req);
        }
    }

    @Override
    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {
        super.imageShare(context, filePath, shareContent, useSysShare);
        // The share text goes to the clipboard first, because neither image path below puts the
        // text into what it sends.
        ClipboardUtil.setClipboardText(context, shareContent);
        if (useSysShare) {
            sysShareQRImage(context, filePath);
        } else {
            apiShareQRImage(context, filePath);
        }
    }

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        //Share text through the system share intent or the WeChat API
        if(useSysShare){
            sysShareText(context, text);
        }else{
            apiShareText(context, text);
        }

    }

    /**
     * QR code image sharing
     * API sharing
     */

    private void apiShareQRImage(Context context, String filePath) {

        WXImageObject imageObj = new WXImageObject();
        imageObj.imagePath = filePath;

        WXMediaMessage message = new WXMediaMessage(imageObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = getShareScene();
        api.sendReq(req);
    }

    /**
     * QR code image sharing
     * System sharing: sends the image file to the WeChat share activity
     */

    private void sysShareQRImage(Context context, String filePath) {
        // The authority string must match a FileProvider declared for the app; the resulting
        // content URI lets WeChat read the saved image file.
        Uri uri = FileProvider.getUriForFile(context, "com.alibaba.wireless.fileProvider", new File(filePath));
        if (uri != null) {

            Intent intent = new Intent();
            // Targets the WeChat package and the subclass's activity class, so the intent goes
            // straight to that screen rather than through a chooser.
            ComponentName comp = new ComponentName("com.tencent.mm", getComponentClsName());
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(intent);
        }

    }

    /**
     * Text-sharing
     * API sharing
     */

    private void apiShareText(Context context, String text) {
        // The text is set both as the text object and as the message description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = getShareScene();
        api.sendReq(req);
    }

    /**
     * Text-sharing
     * System sharing: sends the text to the WeChat share activity
     */
    private void sysShareText(Context context, String text) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", getComponentClsName());
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT,text);
        context.startActivity(intent);
    }

    /**
     * Return system sharing class
     *
     * @return
     */
    protected abstract String getComponentClsName();

    /**
     * Description Get sharing channel information
     *
     * @return
     */
    protected abstract int getShareScene();
}
