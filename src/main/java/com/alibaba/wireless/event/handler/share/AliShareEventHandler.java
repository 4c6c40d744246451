/*
 * Exposes share-related actions to a plugin host. Each @Action method receives parameters injected
 * by the annotations, passes them to the share screens or the event bus, and reports the outcome
 * through the supplied callback. showShareMenu packs its inputs into a ShareModel and starts the
 * share screen through an intent limited to the caller's own package. distribute and transpond
 * call ShareActivity's static starters, and closeBtnConfig posts a ShareBtnEvent to the default
 * EventBus. The plugin registers globally and its only field is a constant, so actions can be
 * called in any order.
 */
package com.alibaba.wireless.event.handler.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.share.event.ShareBtnEvent;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;

import de.greenrobot.event.EventBus;

import javax.annotation.NonNull;

public class AliShareEventHandler implements IPlugin {

    /**
     * Returned by getPluginName as the name this plugin registers under.
     */
    public static final String NAME = "share";

    @Action(action = "showShareMenu")
    public   void showShareMenu(

            @ContextParam
            Context mContext,
            @Param("shareTitle")
            String shareTitle,
            @Param("shareContent")
            String shareContent,
            @Param("sharePicUrl")
            String sharePicUrl,
            @Param("shareUrl")
            String shareUrl,
            @Param("path")
            String shareSchema,
            @Param("miniAppId")
            String miniAppId,
            @Param("shareBusinessId")
            String shareBusinessId,
            @Param("shareTemplate")
            String shareTemplate,
            @Param("shareTemplateUrl")
            String shareTemplateUrl,
            @Param("shareSource")
            String shareSource,
            @Param("offerTag")
            String offerTag,
            @Param("leftButtonName")
            String leftButtonName,
            @Param("rightButtonName")
            String rightButtonName,
            @Param(value = "useToken", booleanDefault = true)
            boolean useToken,
            @Param("shareExtraInfo")
            JSONObject shareExtraInfo,
            @CallbackParam
            @NonNull IPluginCallback callback
           ) {
        // Without a context no activity can be started, so the caller gets a failure and none of
        // the model is built.
        if(mContext == null){
            PluginCallBackUtil.callFailed(callback);
            return ;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.setBusinessId(shareBusinessId);
        shareModel.setShareTitle(shareTitle);
        shareModel.setShareContent(shareContent);
        shareModel.setSharePicUrl(sharePicUrl);
        shareModel.setShareUrl(shareUrl);
        shareModel.setTemplateUrl(shareTemplateUrl);
        shareModel.setShareTemplate(shareTemplate);
        // An empty or missing source falls back to "_others". For example, shareSource "" gives
        // fromWhere "_others", while "offer" stays "offer".
        shareModel.setFromWhere(TextUtils.isEmpty(shareSource)? "_others":shareSource);
        shareModel.setOfferTag(offerTag);
        shareModel.setLeftButtonName(leftButtonName);
        shareModel.setRightButtonName(rightButtonName);
        shareModel.setUseToken(useToken);
        // The value that arrives under the parameter name "path" is stored as the model's path.
        shareModel.setPath(shareSchema);
        shareModel.setMiniAppId(miniAppId);
        if(shareExtraInfo!=null) {
            // The loose JSON is serialised back to text and parsed into a typed ShareExtraInfo.
            // When it is absent, the model keeps whatever default it has.
            shareModel.setShareExtraInfo(JSONObject.parseObject(shareExtraInfo.toJSONString(),ShareExtraInfo.class));
        }
        // The screen is resolved by action string rather than by class. setPackage below restricts
        // resolution to the calling app's own package, so only this app's activity can receive the
        // model.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
        // Success means the activity was requested, not that anything was shared.
        PluginCallBackUtil.callSuccess(callback);
    }

    @Action(action = "distribute", desc = "铺货")
    public void distribute(
            @ContextParam
            Context mContext,
            @Param("content")
            String content,
            @Param("offerId")
            String offerId,
            @Param("feedId")
            long feedId,
            @Param("feedType")
            int feedType,
            @CallbackParam
            IPluginCallback callback
                          ){
        try {
            // feedId and feedType travel together in ShareArgs. Any exception thrown while
            // starting the screen becomes a failure callback instead of escaping the action.
            ShareActivity.startPicShareActivity(mContext, content, null, offerId, new ShareArgs(feedId, feedType));
            PluginCallBackUtil.callSuccess(callback);
        }catch(Exception e){
            PluginCallBackUtil.callFailed(callback);
        }
    }

    @Action(action = "transpond")
    public void transpond(
            @ContextParam
            Context mContext,
            @Param("sellerId")
            String memberId,
            @Param("offerId")
            String offerId,
            @Param("channelList")
            String channelList,
            @CallbackParam
            IPluginCallback callback
                         ){
        // channelList must be JSON array text of ChannelModel entries, and the sellerId parameter
        // is passed as memberId. No exception is caught here, so a parse error leaves the action
        // without a callback.
        ShareActivity.startPicShareActivityInOffer(mContext, offerId, memberId, JSON.parseArray(channelList, ChannelModel.class));
        PluginCallBackUtil.callSuccess(callback);
    }

    /**
     * The host dispatches by the action string "closeBtnConfig", not by the method name.
     */
    @Action(action = "closeBtnConfig")
    public void adjustShareCloseBtn(
            @Param("show")
            boolean show,
            @Param("top")
            int top,
            @Param("right")
            int right,
            @Param("img")
            String img,
            @CallbackParam
            IPluginCallback callback
                                   ){
        ShareBtnEvent event = new ShareBtnEvent();
        event.setImg(img);
        event.setShow(show);
        event.setTop(top);
        event.setRight(right);
        // Delivery goes to whatever subscribers the default EventBus holds. Success is reported
        // right after posting, whether or not anyone received the event.
        EventBus.getDefault().post(event);
        PluginCallBackUtil.callSuccess(callback);
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    /**
     * Neither lifecycle hook has work to do, because the plugin holds no resources.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


}
