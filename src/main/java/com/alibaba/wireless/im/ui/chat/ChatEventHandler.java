/*
 * Chat-page extension that reacts to UI bubble events, WindVane events and activity results for
 * one conversation. componentWillMount must run first: it sets the context, builds the
 * MessageSender that onReceive uses and registers this object with WVEventService, which
 * componentWillUnmount undoes. handleEvent logs input-panel clicks and opens a map for location
 * bubbles, and intercept sends head taps to the friend detail page. onEvent turns a JSON message
 * from a web page into offer or order cards sent through IMMessageHelp. onReceive sends a picked
 * location or reports an address change when an activity returns.
 */
package com.alibaba.wireless.im.ui.chat;

import android.content.Intent;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.ChatInputButtonManager;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.MapHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.OfferNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.ui.biz.map.message.Geolocation;

import java.util.List;

/**
 * Reads conversation state (mConversation, mIdentity, mTargetNick, mConversationCode and others)
 * from fields inherited from ChatBizFeature.
 */
@ExportExtension
public class ChatEventHandler extends ChatBizFeature implements WVEventListener {

    /**
     * Returned by getName as this extension's name.
     */
    public static final String NAME = "extension.message.chat.eventHandler";
    /**
     * Request code matched in onReceive; only together with result code RESPOND_CODE_SUCCESS does
     * it trigger the address-status update.
     */
    public static final int REQUEST_CODE_MODIFY_ADDRESS = 7000;
    public static final int RESPOND_CODE_SUCCESS = 3001;
    /**
     * Built in componentWillMount from the conversation's biz type, code, identity and data
     * source, and used by onReceive to send a location message, so it is null before mount.
     */
    private MessageSender mMessageSender;

    @CallSuper
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // mContext is needed later by onContentClick and intercept to start activities.
        mContext = componentGroup.getRuntimeContext().getContext();
        mMessageSender = new MessageSender(mBizType, mConversation.getConversationCode(), mIdentity, mDataSource);
        // Registration lets onEvent receive WindVane events; without the matching removal in
        // componentWillUnmount this handler would keep receiving them after the chat is gone.
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        WVEventService.getInstance().removeEventListener(this);
    }

    /**
     * return true 表示事件会被消费掉，false 会被继续传递
     * */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        // Only input-panel items whose names do not start with "event", that the standard log does
        // not already cover, in a conversation with a code, get a custom click log; this step
        // never consumes the event.
        if(event.object instanceof ChatInputItemVO && !event.name.startsWith("event")
                && !IMLogHelper.isNormalLog(event.name, mConversationCode)&&mConversationCode != null){
            //如果是button点击
            IMLogHelper.customClickEvent(event.name, mConversationCode);
        }

        if (event.name.equals("plus")) {//plus
            UTLog.pageButtonClick("Msg_WWChat_ToolPlus");
            // boolArg0 true means the panel is opening: an expose event is dispatched and the
            // button state is marked expanded.
            if (event.boolArg0) {
                BubbleEvent openEvent = new BubbleEvent("expose_input_panel");
                mComponent.dispatch(openEvent);//曝光
                ChatInputButtonManager.getInstance().setButtonExpand(true);
            }else{
                //未展开时，延迟后重新添加全部按钮
                ChatInputButtonManager.getInstance().setButtonExpand(false);
                // The full button set is added back 1000 ms later on Handler_, not at once.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatInputButtonManager.getInstance().addAllButton();
                    }
                }, 1000);

            }
        }
        if (event.name.equals("voice")) {//语音
            UTLog.pageButtonClick("Msg_WWChat_InputExchange");
        }
        if (event.name.equals("emotion")) {//表情
            UTLog.pageButtonClick("Msg_WWChat_InputEmotion");
        }
        if (TextUtils.equals("event.header.left.click", event.name)) {
            UTLog.pageButtonClick("Msg_SessionList_NavBack");
        }

        // The menu item at index 7 is consumed here with a toast and never reaches the parent
        // handler; other indexes fall through.
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            int index = event.intArg0;
            if (7 == index) {
                ToastUtil.showToast("转发");
                return true;
            }
        }

        // Only bubbles whose content is a Geolocation are consumed here; other bubble clicks go on
        // to super.handleEvent.
        if("MPMMIEventBubbleClicked".equals(event.name)) {
            if(event.object instanceof MessageVO) {
                MessageVO vo = (MessageVO)event.object;
                if(vo.content instanceof Geolocation) {
                    onContentClick(vo);
                    return true;
                }
            }
        }
        // Events not consumed above, including those that were only logged, go to the parent,
        // whose result is returned.
        return super.handleEvent(event);
    }

    /**
     * Opens a map view at the message's latitude, longitude and location text through MapHelper; a
     * null content does nothing.
     */
    private void onContentClick(MessageVO vo) {
        final Geolocation content = (Geolocation)vo.content;
        if (content != null) {
            final Intent intent = MapHelper.getMapActivityViewIntent(mContext, content.latitude, content.longitude, content.locationText);
            mContext.startActivity(intent);
        }
    }
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // A head tap in the message flow is always consumed here and opens the friend detail page
        // for the goalTargetNick it carries, whatever that nick is, with the current target's id
        // and identity; other events go to super.intercept.
        if("event.message.msgflow.headClick".equals(event.name)) {
            String nick = (String)event.data.get("goalTargetNick");
            if(nick != null && nick.equals(mTargetNick)) {
                if(mConversation.getViewMap().get("displayName") instanceof String) {
                    String sessionName = (String)mConversation.getViewMap().get("displayName");
                }
            }
            IMNavHelp.goFriendDetail(mContext, nick, mTarget.getTargetId() , mIdentity);
            return true;
        }
        return super.intercept(event);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // Only event id 3005 with a JSON string as first param is handled, shaped like
        // {"event":"1688:Message","param":"{\"type\":\"sendOffers\",\"data\":[...]}"}; param is
        // itself a JSON string and is parsed a second time. Every path returns null, and a parse
        // failure just ends the handling.
        if (3005 == id) {
            if (params[0] instanceof String) {
                String js = (String) params[0];
                if (!TextUtils.isEmpty(js)) {
                    JSONObject data;
                    try {
                        data = JSON.parseObject(js);
                    } catch (Exception e) {
                        return null;
                    }
                    if (data == null) {
                        return null;
                    }
                    String event_ = data.getString("event");
                    String param = data.getString("param");
                    if (!TextUtils.isEmpty(event_)) {
                        switch (event_) {
                            case "1688:Message":
                                JSONObject params_;
                                try {
                                    params_ = JSON.parseObject(param);
                                } catch (Exception e) {
                                    return null;
                                }
                                // A param without a "type" key ends handling here without sending
                                // anything.
                                String type = params_ == null ? null : params_.getString("type");
                                if (type == null) {
                                    break;
                                }
                                int type_ = -1;
                                // An unknown type stays -1, and -1 sends nothing.
                                switch (type) {
                                    case "sendOrder":
                                        type_ = 3;
                                        break;
                                    case "sendOffers":
                                        type_ = 0;
                                        break;
                                    case "payForOrderASAP":
                                        type_ = 2;
                                        break;
                                    case "checkOrder":
                                        type_ = 1;
                                        break;
                                }

                                // Each type sends one kind of message: 0 sends one offer message
                                // per list item, while 1 to 3 each send a single order card to
                                // mTargetNick.
                                switch (type_) {
                                    case 0:
                                        // Here data is a JSON array; an empty or missing list
                                        // sends nothing.
                                        List<OfferNativeCardModel> offerModels = JSONArray.parseArray(params_.getString("data"), OfferNativeCardModel.class);
                                        if (!CollectionUtil.isEmpty(offerModels)) {
                                            for (OfferNativeCardModel offer : offerModels) {
                                                Goods goods = new Goods();
                                                goods.id = offer.offerId;
                                                goods.pic_url = offer.imgUrl;
                                                // The VIP price replaces the list price only when
                                                // hasVipPrice is set.
                                                if(offer.hasVipPrice)
                                                    goods.price = offer.vipPrice;
                                                else
                                                    goods.price = offer.price;
                                                goods.title = offer.offerTitle;
                                                goods.sellCount = offer.saleCount;
                                                IMMessageHelp.sendOffer(mConversationCode, mIdentity, goods);
                                            }
                                        }
                                        break;
                                    case 1:
                                        SellerOrderNativeCardModel sellerOrderNativeCardModel = params_.getObject("data", SellerOrderNativeCardModel.class);
                                        // sumPayment is passed through WWAliUtil.fenToYuan before
                                        // the card is sent; cases 2 and 3 do the same step for
                                        // their models.
                                        sellerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(sellerOrderNativeCardModel.sumPayment);
                                        IMMessageHelp.sendCard(mTargetNick, mIdentity, sellerOrderNativeCardModel);
                                        break;
                                    case 2:
                                        UrgePayOrderModel urgePayOrderModel = params_.getObject("data", UrgePayOrderModel.class);
                                        urgePayOrderModel.sumPayment = WWAliUtil.fenToYuan(urgePayOrderModel.sumPayment);
                                        IMMessageHelp.sendCard(mTargetNick, mIdentity, urgePayOrderModel);
                                        break;
                                    case 3:
                                        BuyerOrderNativeCardModel buyerOrderNativeCardModel = params_.getObject("data", BuyerOrderNativeCardModel.class);
                                        buyerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(buyerOrderNativeCardModel.sumPayment);
                                        IMMessageHelp.sendCard(mTargetNick, mIdentity, buyerOrderNativeCardModel);
                                        break;
                                }
                                break;
                        }
                    }

                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(NotifyEvent event) {
        super.onReceive(event);
        // The parent always sees the notification first; only activity results go further.
        if (!event.name.equals("event.base.container.onActivityResult")) return;
        int requestCode = event.intArg0;
        int resultCode = event.intArg1;
        Intent intent = (Intent) event.object;
        // A result that carries no Intent is ignored for every request code.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            // Request 100 sends the picked location whatever the result code, with missing
            // coordinates defaulting to 0.
            case 100:{
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String address = intent.getStringExtra("addressName");
                String pic_url = intent.getStringExtra("pic_url");
                mMessageSender.sendMap(latitude, longitude, address, pic_url);
                break;
            }
            case REQUEST_CODE_MODIFY_ADDRESS: {
                // Only result 3001 counts; FINISH_DATA must parse to a JSON object holding
                // orderId, for example {"orderId":"123"}, whose id is then passed to WWRequestApi.
                if(RESPOND_CODE_SUCCESS == resultCode ){
                    final String data = intent.getStringExtra("FINISH_DATA");
                    JSONObject jsonObj = JSONObject.parseObject(data);
                    String orderId = jsonObj.getString("orderId");
                    WWRequestApi.updateModifyAddressStatus(orderId);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
