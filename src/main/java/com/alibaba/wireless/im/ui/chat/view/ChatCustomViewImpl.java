/*
 * ChatCustomViewImpl builds and caches the extra views a chat screen shows below its title: a call
 * bar with phone, audio and video buttons, a slot-rendered info panel, and a recommendation
 * toolbar. It also sends the request whose result fills that toolbar. Each getter creates its view
 * on the first call and returns that same instance afterwards, so the arguments of the first call
 * decide the view's content. The conversation code from setmConversationCode is read when the call
 * bar is first built and on every toolbar fetch, so it should be set before those calls.
 * handleRecommendRequest goes through getCustomToolbar, so the response reaches the same toolbar
 * the screen holds.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.ui.chat.recommend.RecommendActionView;
import com.alibaba.wireless.im.ui.chat.video.VideoChatView;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;

import java.util.HashMap;
import java.util.Map;

public class ChatCustomViewImpl {
    private RecommendActionView actionView ;
    private ViewGroup secondTitleContainer;
    private ViewGroup secondTitleInfoContainer;
    /**
     * Starts as an empty string, so reads made before setmConversationCode get a non-null value.
     */
    private String mConversationCode = "";

    public ChatCustomViewImpl() {

    }

    public void setmConversationCode(String mConversationCode) {
        this.mConversationCode = mConversationCode;
    }

    /**
     * Only the first call builds the bar; later calls ignore both arguments and return the cached
     * view. The listeners capture the first context and data and keep them for as long as the view
     * lives.
     */
    public View getVideoSecondTitle(final Context context, final WWVideoChatIdentityData data) {
        if (null == secondTitleContainer) {
            secondTitleContainer = new VideoChatView(context);
            IMLogHelper.customExposeEvent("dianhua", mConversationCode);
            // With a null phone number, the phone button is disabled and gets no click listener.
            // Otherwise a click opens the phone page, whose address is built from the target's
            // login id.
            if (null == data.getTargetUserInfo().getPhoneNumber()) {
                ((VideoChatView)secondTitleContainer).disablePhone();
                UTLog.viewExpose("Msg_WWChat_TopView_CallPhone_Disable");
            } else {
                UTLog.viewExpose("Msg_WWChat_TopView_CallPhone_Enable");
                ((VideoChatView)secondTitleContainer).setPhoneClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UTLog.pageButtonClick("Msg_WWChat_TopView_CallPhone_Enable");
                        String url = "https://flutter.m.1688.com/?un_flutter=true&transparent=true&flutter_path=imPhonePage&targetNick=" + data.getTargetUserInfo().getLoginId();
                        Navn.from().to(Uri.parse(url));
                    }
                });
            }
            if (!data.getAudioAuth()) {
                ((VideoChatView)secondTitleContainer).disableAudio();
                UTLog.viewExpose("Msg_WWChat_TopView_CallAudio_Enable");
            } else {
                UTLog.viewExpose("Msg_WWChat_TopView_CallAudio_Disable");
            }

            if (!data.getVideoAuth()) {
                ((VideoChatView)secondTitleContainer).disableVideo();
                UTLog.viewExpose("Msg_WWChat_TopView_CallVideo_Enable");
            } else {
                UTLog.viewExpose("Msg_WWChat_TopView_CallVideo_Disable");
            }

            ((VideoChatView)secondTitleContainer).setAudioClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read again on each click, so the click follows the data object's
                    // state at that moment. Without audio auth, the click shows the no-auth reason
                    // instead of starting a call.
                    if (!data.getAudioAuth()) {
                        ToastUtil.showToast(data.getAudioNoAuthReason());
                        UTLog.pageButtonClick("Msg_WWChat_TopView_CallAudio_Disable");
                    } else {
                        UTLog.pageButtonClick("Msg_WWChat_TopView_CallAudio_Enable");
                        ChatNavHelper.callAudio(context, data.getTargetUserInfo().getUserId(), data.getTargetUserInfo().getLoginId());
                    }
                }
            });
            ((VideoChatView)secondTitleContainer).setVideoClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same way as the audio click: without video auth it shows the
                    // reason, and with auth it logs and starts the video call.
                    if (!data.getVideoAuth()) {
                        ToastUtil.showToast(data.getVideoNoAuthReason());
                        UTLog.pageButtonClick("Msg_WWChat_TopView_CallVideo_Disable");
                    } else {
                        UTLog.pageButtonClick("Msg_WWChat_TopView_CallVideo_Enable");
                        IMLogHelper.customClickEvent("shipinkeboda");
                        ChatNavHelper.callVideo(context, data.getTargetUserInfo().getUserId(), data.getTargetUserInfo().getLoginId());
                    }
                }
            });
        }
        return secondTitleContainer;
    }

    /**
     * The panel is built once; later calls return it unchanged and ignore their arguments,
     * including a new runnable.
     */
    public View getOldSecondTitle(Context context, String fromId, boolean isXiaoEr, Runnable runnable) {
        if (null == secondTitleInfoContainer) {
            String sellerId = null;
            String couponId = null;
            // sellerId and couponId come from the launching Intent only when the context is an
            // Activity. Otherwise they stay null and go into the map as null values, which HashMap
            // accepts.
            if (context != null && context instanceof Activity) {
                Intent intent = ((Activity)context).getIntent();
                if (intent != null) {
                    sellerId = intent.getStringExtra("sellerId");
                    couponId = intent.getStringExtra("couponId");
                }
            }
            IMSlotRenderContainer imSlotRenderContainer = new IMSlotRenderContainer(context);
            Map<String ,String> params = new HashMap<>();
            params.put("findLoginId",fromId);
            params.put("couponId",couponId);
            params.put("sellerId",sellerId);
            // The boolean is passed as the text "true" or "false", because the parameter map holds
            // only strings.
            params.put("isXiaoEr", String.valueOf(isXiaoEr));
            imSlotRenderContainer.renderByUrl("wangwangChat","https://cybert.m.1688.com/page/1688wangwang.html?sceneName=1688wangwang",params,null);
            // The runnable runs each time the container receives a rendered view (see
            // IMSlotRenderContainer.onViewCreated).
            imSlotRenderContainer.setRenderCallback(runnable);
            secondTitleInfoContainer = imSlotRenderContainer;
        }
        return secondTitleInfoContainer;
    }

    /**
     * The toolbar is created once, but the conversation code is pushed on every call. A code
     * changed later therefore reaches the toolbar on the next fetch.
     */
    public RecommendActionView getCustomToolbar(Context context) {
        if(actionView == null) {
            actionView = new RecommendActionView(context);
        }
        actionView.setConversationCode(mConversationCode);
        return actionView;
    }

    /**
     * Without network nothing is sent and the runnable never runs. The runnable runs only when the
     * response carries a non-empty result list.
     */
    public void handleRecommendRequest(final Context context, String fromId, final Runnable runnable) {
        boolean hasNet = PhoneInfo.checkNetWork(context);
        if (hasNet) {
            MtopAliWwPersonalrecommendRequest request = new MtopAliWwPersonalrecommendRequest();
            request.setFindLoginId(fromId);

            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(request, MtopAliWwPersonalrecommendResponse.class, new V5RequestListener<MtopAliWwPersonalrecommendResponseData>() {
                @Override
                public void onUIDataArrive(Object data, MtopAliWwPersonalrecommendResponseData responseData) {
                    if (responseData != null) {
                        // The toolbar receives every non-null response before the emptiness check,
                        // so a response with an empty result list still reaches it.
                        getCustomToolbar(context).handlerDataArrived(responseData);
                        if (!CollectionUtil.isEmpty(responseData.result)) {
                            runnable.run();
                        } else {
                            DLog.e("Mtop", "31014", responseData != null?responseData.toString():"","");
                        }
                    } else {
                        DLog.e("Mtop", "31014", responseData != null?responseData.toString():"","");
                    }
                }

                @Override
                public void onUIProgress(Object data, String key, int code, int extra) {

                }
            });
        }
    }
}
