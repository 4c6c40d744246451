/*
 * Sends chat messages through the messaging SDK's "im_bc" data service and sends cards through an
 * mtop gateway call. Text, system, image and goods messages are wrapped in SendMessageModel with a
 * numeric type code (101 text, 102 image, 106 system, 111 goods) and passed to the private
 * sendMessage, which submits them and logs failures. Methods that take a cntaobao id first look up
 * the conversation asynchronously and send only from that callback, using the first match's code.
 * Cards are built by IMTemplateMsgFactory and posted by sendCardInner2, which reports failures
 * with toasts.
 */
package com.alibaba.wireless.im.service.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMessageHelp {

    /**
     * @params [sessionCode 会话CCode, loginId 登录名, content 内容]
     * @return void
     */
    public static void sendSystemMessageByCCode(String sessionCode,String loginId,String content){

        // The body wraps a fresh map. Its origin data becomes the payload of a type 106 message,
        // whose display string is the fixed label rather than the content.
        SystemMsgBody systemMsgBody = new SystemMsgBody(new HashMap<String,Object>());
        systemMsgBody.setContent(content);
        SendMessageModel sendMessageModel = new SendMessageModel(sessionCode
                , 106, systemMsgBody.getOriginData(), "[系统消息]", new HashMap(), new HashMap(), null);
        // loginId goes straight to the private overload as the data-service identifier, with no
        // TaoIdentifierProvider lookup as in the cntaobao-based methods, so the value reaches
        // MsgSdkAPI.getDataService unchanged.
        sendMessage(loginId,sendMessageModel);
    }

    /**
     * Sends a type 101 text message to a known session code. The payload is a map with a single
     * "text" key, and the text itself is also passed as the display string.
     */
    public static void sendMessageByCCode(String sessionCode,String loginId,String content){
        Map<String,Object> contentMap = new HashMap<>();
        contentMap.put("text",content);
        SendMessageModel sendMessageModel = new SendMessageModel(sessionCode, 101, contentMap, content, new HashMap(), new HashMap(), null);
        sendMessage(loginId,sendMessageModel);
    }

    /**
     * Resolves the target conversation asynchronously before sending, so the method returns before
     * anything is sent and the caller gets neither a result nor an error.
     */
    public static void sendMessage(String cntaobao, final String loginId, final String messageContent){
        String identifier = TaoIdentifierProvider.getIdentifier(loginId);
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        IConversationServiceFacade conversationService = dataService.getConversationService();
        // Wraps the cntaobao id in a target with the fixed values shown; the lookup asks for this
        // one conversation only.
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain("8", cntaobao),
                "11152","U");
        final List<ConversationIdentifier> conversationIdentifiers = new ArrayList<>();
        conversationIdentifiers.add(conversationIdentifier);

        conversationService.listConversationByIdentifiers(conversationIdentifiers, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                // With no matching conversation, nothing is sent and nothing is logged; lookup
                // errors in onError are ignored as well.
                if(conversations == null || conversations.size() < 1) {
                    return;
                }
                // Only the first returned conversation's code is used as the session code.
                String sessionCode = conversations.get(0).getConversationCode();
                Map<String,Object> contentMap = new HashMap<>();
                contentMap.put("text",messageContent);
                SendMessageModel sendMessageModel = new SendMessageModel(sessionCode, 101, contentMap, messageContent, new HashMap(), new HashMap(), null);
                // This two-argument call resolves to the private sendMessage(String,
                // SendMessageModel), using the identifier computed before the lookup.
                sendMessage(identifier,sendMessageModel);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {

            }
        });



    }

    /**
     * Fetches the "im_bc" data service for the identifier on every call and submits the model as a
     * one-element list. The success callbacks do nothing.
     */
    private static void sendMessage(String identifer,SendMessageModel sendMessageModel){
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(identifer, "im_bc");

        List<SendMessageModel> sendMessageModelList = new ArrayList<>();
        sendMessageModelList.add(sendMessageModel);
        dataService.getMessageService().sendMessages(sendMessageModelList, null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> list) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // Only the SDK's error message is logged, under code 9021; errorCode and errorObj
                // are not recorded.
                DLog.e("sendMessage", "9021", errorMsg, "IMMessageHelp");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends straight to a known session code with a caller-supplied size and MIME type, skipping
     * the conversation lookup.
     */
    public static void sendImage(String sessionCode,String identifier, int width, int height,
                                 String imageUrl, String mimeType) {
        ImageParam imageParam = new ImageParam(imageUrl, width, height,mimeType,null);
        final SendMessageModel sendMessageModel = createImageMessage(imageParam, true, true,sessionCode);
        sendMessage(identifier,sendMessageModel);
    }

    /**
     * Image counterpart of sendMessage(String, String, String): looks up the conversation for
     * cntaobao, then sends from the callback.
     */
    public static void sendImage(String cntaobao, final String loginId, final String imageUrl){
        String identifer = TaoIdentifierProvider.getIdentifier(loginId);
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(identifer, "im_bc");
        IConversationServiceFacade conversationService = dataService.getConversationService();
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain("8", cntaobao),
                "11152","U");
        final List<ConversationIdentifier> conversationIdentifiers = new ArrayList<>();
        conversationIdentifiers.add(conversationIdentifier);

        conversationService.listConversationByIdentifiers(conversationIdentifiers, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                if(conversations == null || conversations.size() < 1) {
                    return;
                }
                String sessionCode = conversations.get(0).getConversationCode();
                // Width and height are 0 and the MIME type is null, since only the URL is known
                // here.
                ImageParam imageParam = new ImageParam(imageUrl, 0, 0, null,null);
                SendMessageModel sendMessageModel = createImageMessage(imageParam, true, true, sessionCode);
                sendMessage(identifer,sendMessageModel);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // Unlike the text variant, a failed lookup is logged here, under code 9024.
                DLog.e("sendImage", "9024", "listConversationByIdentifiers error", "IMMessageHelp");
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Copies the size, the MIME type (as suffix) and the URL from the ImageParam into a new image
     * body and wraps it as a type 102 message. Both callers in this class pass true for both
     * flags.
     */
    private static SendMessageModel createImageMessage(ImageParam imageParam, boolean isOriginal, boolean hideMessageBubble
            ,String sessionCode) {
        Map<String, Object> map = new HashMap();
        NewImageMsgBody imageMsgBody = new NewImageMsgBody(map,new HashMap<String, Object>());
        imageMsgBody.setWidth(imageParam.getWidth());
        imageMsgBody.setHeight(imageParam.getHeight());
        imageMsgBody.setSuffix(imageParam.getMimeType());
        imageMsgBody.setHideMessageBubble(hideMessageBubble);
        imageMsgBody.setUrl(imageParam.getPath());
        imageMsgBody.setOriginal(isOriginal);

        // The body's origin data and local data go into separate slots of the model, and "[图片]" is
        // the display string.
        return new SendMessageModel(sessionCode, 102, imageMsgBody.getOriginData(), "[图片]",new HashMap(),imageMsgBody.getLocalData(), null);
    }

    /**
     * Sends the product as a plain text message holding its offer URL, not as a goods card.
     */
    public static void sendOffer(String sessionCode,String identifier, Goods goods) {

        String offerUrl = AliOfferService.getOldOfferUrl(goods.id);
        SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(new TextParam(offerUrl),sessionCode);
        sendMessage(identifier,sendMessageModel);
    }
    /**
     * Builds a type 111 goods card from the product's id, title, picture, price and offer URL.
     * With sellCount "25" the subtitle reads "25人付款"; an empty sellCount leaves the subtitle
     * unset.
     */
    private static SendMessageModel createShareGoodsMessage(Goods goods,String sessionCode) {
        ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(new HashMap());
        shareGoodsMsgBody.setItemId(goods.id);
        shareGoodsMsgBody.setTitle(goods.title);
        shareGoodsMsgBody.setPicUrl(goods.pic_url);
        shareGoodsMsgBody.setPrice(goods.price);
        if (!TextUtils.isEmpty(goods.sellCount)) {
            shareGoodsMsgBody.setSubDesc(goods.sellCount + "人付款");
        }
        shareGoodsMsgBody.setFooterText("商品");
        shareGoodsMsgBody.setActionUrl(AliOfferService.getOldOfferUrl(goods.id));
        Map<String, Object> ext = new HashMap<>();

        // ext carries "msg_uncount" as the string "1" and is attached through setExt.
        ext.put("msg_uncount","1");
        shareGoodsMsgBody.setExt(ext);

        SendMessageModel sendMessageModel = new SendMessageModel(sessionCode, 111, shareGoodsMsgBody.getOriginData(), "[商品]", new HashMap(), new HashMap(), null);
        return sendMessageModel;
    }

    /**
     * Looks up the account for loginId and uses its long nick twice: when the factory builds the
     * card JSON, and as the sender in the request.
     */
    public static void sendCard(String sessionCode,String loginId, ICardModel iCardModel) {
        IAccount account = AccountContainer.getInstance().getAccount(loginId);
        JSONObject buildNativeorderJson = IMTemplateMsgFactory.buildNativeOrderCard(sessionCode, account.getLongNick(), iCardModel);
        sendCardInner2(sessionCode, account.getLongNick(), buildNativeorderJson);
    }

    /**
     * Sends a card through the mtop widget service rather than the messaging SDK. The receiver and
     * the sender are each split into a short name and a domain prefix. The card's template id and
     * data come from the "cardCode" and "cardParams" fields of the factory JSON.
     */
    private static void sendCardInner2(String sessionCode, String loginNick, JSONObject msgJson) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "mboxFnService:mboxFnService");
        mtopApi.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("fnComponentId", "sendCard");
        params.put("isIMPaaS", "true");
        JSONObject fnComponentParam = new JSONObject();
        fnComponentParam.put("bizName", "sendCard");
        fnComponentParam.put("receiverLoginId", IMNameUtil.getShortName(sessionCode));
        fnComponentParam.put("receiverDomain", AccountUtils.getPrefixFromUserLongNick(sessionCode));
        fnComponentParam.put("senderLoginId", IMNameUtil.getShortName(loginNick));
        fnComponentParam.put("senderDomain", AccountUtils.getPrefixFromUserLongNick(loginNick));
        fnComponentParam.put("templateId", msgJson.get("cardCode"));
        fnComponentParam.put("templateData", msgJson.get("cardParams"));
        params.put("fnComponentParam", fnComponentParam);
        mtopApi.put("params", params);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {
                // A successful response still counts as a failure when its data holds a "success"
                // value whose text is "false".
                if (null != response && response.isSuccess() && null != response.getData()) {
                    MtopResponseData mtopResponseData = (MtopResponseData) response.getData();
                    // Casts the payload to Map for the key check and to HashMap for the read. If
                    // "success" is absent or holds anything other than "false", for example true,
                    // nothing is shown.
                    Map mtopResponseData1 = (Map)mtopResponseData.getData();
                    if (mtopResponseData1.containsKey("success") &&
                            ((HashMap) mtopResponseData.getData()).get("success").toString().equals("false")) {
                        ToastUtil.showToast("发送卡片失败");
                        DLog.e("sendCardInner2", "9022", "responseData false", "IMMessageHelp");
                    }
                } else {
                    ToastUtil.showToast("发送失败");
                    DLog.e("sendCardInner2", "9023", "response false", "IMMessageHelp");
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Posts the card JSON to the card.send endpoint with the raw sender and receiver values and a
     * fixed domain and version string. A successful response is read but not inspected; any
     * failure shows a toast without logging.
     */
    private static void sendCardInner(String sessionCode, String loginId, JSONObject msgJson) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.dgw.card.send";
        mtopApi.VERSION = "1.0";
        mtopApi.put("sender", loginId);
        mtopApi.put("receiver", sessionCode);
        mtopApi.put("version", "9.6.0_ANDROID_MYT");
        mtopApi.put("data", msgJson);
        mtopApi.put("domain", "cnalichn");
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {

                if (null != response && response.isSuccess() && null != response.getData()) {
                    MtopResponseData mtopResponseData = (MtopResponseData) response.getData();
                } else {
                    ToastUtil.showToast("发送失败");
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }
}
