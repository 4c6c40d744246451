/*
 * Template for every share channel. share() looks up this channel's ChannelSetting in the
 * ShareModel, optionally stores the token text, then picks one mode in a fixed priority: mini app,
 * card, image, text. Each mode is gated both by the setting and by the subclass's support flag.
 * The callback hears success before the channel is opened; the image and text modes then wait
 * SHARE_DELAY_TIME ms on Handler_ before calling the subclass hook. Subclasses override
 * channelName(), the support flags and the hooks, which do nothing here.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public abstract class IShare {
    /**
     * Delay in milliseconds between reporting success and calling imageShare or textShare.
     */
    public static final int SHARE_DELAY_TIME = 1000;

    /**
     * Final, so every channel goes through the same lookup and branch order. A null model reports
     * failure; a model with no setting for this channel returns without calling the callback.
     */
    public final void share(final Context context, ShareModel shareModel, final ShareCallBack callBack) {
        if (shareModel == null) {
            shareFailed(callBack);
            return;
        }
        final ChannelSetting setting = getChannelSetting(shareModel);
        if (setting == null) {
            return;
        }
        //share with own's token
        if (setting.isUseToken()) {
            // Stored under "tokens" in shared preferences before any branch runs, so it is saved
            // whichever mode follows.
            SharedPrefsUtil.putString(AppUtil.getApplication(), "tokens", setting.getShareContent());
        }

        // Order matters: a setting that enables both mini app and card is shared as a mini app
        // when the channel supports it, so a WeChat setting with both flags never reaches
        // cardShare. In image mode, screenshot settings decode setting.image as Base64 into a
        // file, and pic-url settings download the URL the setting picks; with neither flag set,
        // nothing is shared.
        if (setting.isShareMiniApp() && supportMiniAppShare()) {
            shareSuccess(callBack);
            //Mini program sharing
            miniAppShare(context, shareModel, setting, callBack);
        } else if (setting.isShareCard() && supportCardShare()) {
            shareSuccess(callBack);
            cardShare(context, shareModel, setting, callBack);
        } else if (setting.isShareImage() && supportImageShare()) {
            //Image sharing
            if (setting.isShareScreenshot()) {
                //Save picture
                ImageStorageUtil.saveBase64DecodeImage(context, setting.image, new ImageStorageUtil.OnFileSavePathListener() {
                    @Override
                    public void onFileSave(final String filePath) {

                        // Success with the image tip is reported as soon as the file is saved, one
                        // second before imageShare receives the path.
                        shareSuccess(callBack, shareImgTip(setting.isUseToken()));

                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageShare(context, filePath, setting.getShareContent(), setting.isUseSystemShare());
                            }
                        }, SHARE_DELAY_TIME);
                    }
                });
            } else if (setting.isSharePicUrl()){
                //Save picture
                ImageStorageUtil.saveUrlImage(context, setting.getShareImageUrl(shareModel.getSharePicUrl()), new ImageStorageUtil.OnFileSavePathListener() {
                    @Override
                    public void onFileSave(final String filePath) {

                        shareSuccess(callBack, shareImgTip(setting.isUseToken()));

                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageShare(context, filePath, setting.getShareContent(), setting.isUseSystemShare());
                            }
                        }, SHARE_DELAY_TIME);
                    }
                });
            }
        } else {
            //Text sharing
            final String content = setting.getShareContent();
            /**
             * Report success with the text tip, copy the text, then jump to the channel after a delay.
             */
            shareSuccess(callBack, shareTextTip(setting.isUseToken()));

            // Copied for every text channel, so the content is on the clipboard even when the
            // channel's textShare sends nothing.
            ClipboardUtil.setClipboardText(context, content);

            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textShare(context, content, setting.isUseSystemShare());
                }
            }, SHARE_DELAY_TIME);
        }
    }

    /**
     * Empty hooks: a channel that does not override one of these does nothing for that mode,
     * although share() has already reported success.
     */
    protected void miniAppShare(Context context, ShareModel shareModel, ChannelSetting setting, ShareCallBack callBack) {

    }

    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {

    }

    protected void textShare(Context context, String text, boolean useSysShare) {

    }

    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting setting, ShareCallBack callBack) {

    }

    /**
     * args is forwarded unchanged to onSuccess; with no args the callback receives an empty array.
     * A null callback is skipped.
     */
    protected void shareSuccess(ShareCallBack callBack, Object... args) {
        if (callBack != null) {
            callBack.onSuccess(args);
        }
    }

    protected void shareFailed(ShareCallBack callBack) {
        if (callBack != null) {
            callBack.onFail();
        }

    }

    /**
     * Mini Program Sharing
     * @return
     */
    protected boolean supportMiniAppShare() {
        return true;
    }

    /**
     * Card sharing support
     * @return
     */
    protected boolean supportCardShare() {
        return false;
    }

    /**
     * Image sharing support
     * @return
     */
    protected boolean supportImageShare() {
        return true;
    }

    /**
     * Text copy support
     * @return
     */
    protected boolean supportTextShare() {
        return true;
    }



    /**
     * Tip values passed to onSuccess: images give 2 with a token and 5 without, and texts below
     * give 0 and 4. Subclasses may override them, as ShareSaveAlbum does.
     */
    protected int shareImgTip(boolean userToken) {
        return userToken ? 2 : 5;
    }

    protected int shareTextTip(boolean userToken) {
        return userToken ? 0 : 4;
    }


    /**
     * Get the channel of the current share
     * @return
     */
    private ChannelSetting getChannelSetting(ShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }
        //The cid data of this channel
        List<ChannelSetting> channelSettings = shareModel.getChannelSettings();
        if (CollectionUtil.isEmpty(channelSettings)) {
            return null;
        }
        String channelName = channelName();
        //Get the channel name of the currently selected share
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }

        // Returns the first setting whose channelName equals this channel's name, so a later
        // duplicate is never used. An empty list or an empty channel name yields null before the
        // loop.
        for (ChannelSetting setting : channelSettings) {
            if (channelName.equals(setting.channelName)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * Returns the channel the current platform shares
     * @return
     */
    protected abstract String channelName();
}
