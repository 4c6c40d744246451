/*
 * Shows a product card with action buttons in a one-to-one chat and handles taps on its send
 * button. When the message-flow component becomes available, the feature stores it, listens to its
 * list changes and builds a local, in-memory goods message from the page parameters, at most once
 * per instance. A tap on the card's send button removes that card and runs the button's action URL
 * under the current account. The insert callback uses two flags to scroll the list to the bottom
 * once, when other messages land above the card.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ExportExtension
public class ChatShowGoodsFeature extends ChatBizFeature implements OnListChangedCallback<List<MessageVO>> {
    private static final String ACTION_URL = "wangwang://p2pconversation/sendText?text=%1$s&identity=%2$s&ccode=%3$s";
    public static final String NAME = "extension.message.chat.showGoodsMsg";
    private static final String TAG = "ShowGoodsMsgFeature";
    /**
     * Null until the subscription in componentWillMount delivers the component; handleEvent and
     * the scroll path both use it.
     */
    private MessageFlowComponent mMessageFlowComponent;
    /**
     * Set by the first insert that is not a lone goods card at the top; after that
     * onItemRangeInserted does nothing.
     */
    private boolean otherInsert = false;
    /**
     * Set once any insert has been accepted, so a later top insert is known to come after the
     * card.
     */
    private boolean goodInsert = false;
    /**
     * Guards showTradeFocusGoodsMessage so the card is built at most once per instance.
     */
    private boolean isShow = false;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // The callback is registered before the card is sent, so the card's own insertion reaches
        // onItemRangeInserted. The disposable is kept in mDisposables so the subscription ends
        // with the feature.
        this.mDisposables.add(this.observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class).subscribe(messageFlowComponent -> {
            ChatShowGoodsFeature.this.mMessageFlowComponent = messageFlowComponent;
            ChatShowGoodsFeature.this.mMessageFlowComponent.addOnListChangedCallback(ChatShowGoodsFeature.this);
            ChatShowGoodsFeature.this.showGoodsMessage(messageFlowComponent, ChatShowGoodsFeature.this.mParam.getString("conversation_code"));
        }, throwable -> MessageLog.e(ChatShowGoodsFeature.TAG, throwable.toString())));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null || event.name == null) {
            return super.handleEvent(event);
        }
        // Only events carrying a MessageVO whose content is a goods card are handled here; all
        // others go to the parent.
        if (!(event.object instanceof MessageVO) || !(((MessageVO) event.object).content instanceof GoodsWithBtn)) {
            return super.handleEvent(event);
        }
        char c = 65535;
        // The hash narrows the event name and equals confirms it, so c stays 65535 and reaches
        // default for every other name.
        switch (event.name.hashCode()) {
            case 1147959933:
                if (event.name.equals("MPMMIEventGoodsSendClicked")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                MessageVO messageVO = (MessageVO) event.object;
                // The tapped button arrives in the event's data map under this key.
                GoodsWithBtn.ButtonInfo buttonInfo = (GoodsWithBtn.ButtonInfo) event.data.get("MPMMIGoodsBtn");
                this.mMessageFlowComponent.removeMemoryMessage(messageVO);
                MessageLog.e(TAG, "send goods:" + buttonInfo.actionUrl + ", mDataSource:" + this.mDataSource);
                // The action runs under the long nick when the data source is "im_bc", and under
                // the numeric user id otherwise.
                ActionUtils.callSingleAction(this.mContext, buttonInfo.actionUrl, "im_bc".equals(this.mDataSource) ? this.mIAccount.getLongNick() : String.valueOf(this.mIAccount.getUserId()));
                return true;
            default:
                return super.handleEvent(event);
        }
    }

    private void showGoodsMessage(MessageFlowContract.Interface anInterface, String conversationCode) {
        // Only conversations whose entity type is "U" get a card, and then only for bizType values
        // that isBcBizType accepts.
        if ("U".equals(this.mEntityType)) {
            String bizType = String.valueOf(this.mBizType);
            if (isBcBizType(this.mBizType)) {
                showTradeFocusGoodsMessage(parseItemId(), anInterface, conversationCode, this.mTargetNick);
            } else {
                MessageLog.e(TAG, "showGoodsMessage bizType " + bizType);
            }
        }
    }

    /**
     * Builds the trade-focus message, adds the card body from page parameters and sends it to the
     * message flow as a memory message, then logs an exposure. Any exception is caught and logged.
     * Because isShow is set first, a failed attempt is not repeated.
     */
    public void showTradeFocusGoodsMessage(String itemId, MessageFlowContract.Interface anInterface, String appCode, String targetNick) {
        try {
            if (!TextUtils.isEmpty(itemId) && !this.isShow) {
                this.isShow = true;
                MessageLog.e(TAG, "showTradeFocusGoodsMessage " + itemId);
                // The message target is built with type "3" and the long nick of the account for
                // mIdentity.
                Message message = NewMessageBuilder.createTradeFocusMessage(itemId, appCode, Target.obtain("3", AccountContainer.getInstance().getAccount(this.mIdentity).getLongNick()));
                Goods goods = new Goods();
                goods.id = itemId;
                goods.title = this.mParam.getString("offerTitle");
                goods.pic_url = this.mParam.getString("offerPicUrl");
                goods.sellCount = this.mParam.getString("offerVolume");
                // parseDouble throws on a missing or non-numeric "offerPrice", which the catch
                // below turns into a log line and no card.
                Double price = Double.parseDouble(this.mParam.getString("offerPrice"));
                // Large prices keep one decimal, for example 12345.678 gives "12345.7", while 9.5
                // gives "9.50".
                if (price.doubleValue() > 10000.0d) {
                    goods.price = String.format("%.1f", new Object[]{price});
                } else {
                    goods.price = String.format("%.2f", new Object[]{price});
                }
                ArrayList<GoodsWithBtn.ButtonInfo> actions = new ArrayList<>();
                String offerCardType = this.mParam.getString("offerCardType");
                // The inquiry button is added only for the "inquiry" card type. With "autoShow"
                // set, its page also opens right away.
                if (!TextUtils.isEmpty(offerCardType) && offerCardType.equals("inquiry")) {
                    GoodsWithBtn.ButtonInfo button = new GoodsWithBtn.ButtonInfo();
                    button.text = "发送询单";
                    button.actionUrl = "https://flutter.m.market.example/?un_flutter=true&flutter_path=chatSkuPage&show_style=present&show_animation=false&tracker_skip=true&over_context=true&transparent=true";
                    actions.add(button);
                    if (this.mParam.getBoolean("autoShow")) {
                        Navn.from(this.mContext).to(Uri.parse(button.actionUrl));
                    }
                }
                GoodsWithBtn.ButtonInfo button2 = new GoodsWithBtn.ButtonInfo();
                button2.text = "发送链接";
                String offerUrl = AliOfferService.getOldOfferUrl(goods.id);
                // Fills ACTION_URL in order: Base64 of the offer URL, the identity, then Base64 of
                // the conversation code. Flag 0 is Base64.DEFAULT, so long input can carry line
                // breaks.
                button2.actionUrl = String.format(ACTION_URL, new Object[]{new String(Base64.encode(offerUrl.getBytes("utf-8"), 0)), this.mIdentity, new String(Base64.encode(appCode.getBytes("utf-8"), 0))});
                actions.add(button2);
                GoodsWithBtn goodsWithBtn = new GoodsWithBtn(goods, actions);
                CustomMsgBody body = new CustomMsgBody(new HashMap<>());
                // The card is serialized to JSON and becomes the message's original data, which is
                // how the flow later sees a GoodsWithBtn.
                body.setInternal(JSON.toJSONString(goodsWithBtn));
                message.setOriginalData(body.getOriginData());
                anInterface.sendMemoryMessage(message);
                UTLog.viewExpose("im_fastinquiry_bucket", getUTArgs());
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "showTradeFocusGoodsMessage", e);
        }
    }

    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("buyer_id", AliMemberHelper.getService().getUserId());
        args.put("seller_id", this.mParam.getString("sellerId"));
        args.put("item_id", this.mParam.getString("offerId"));
        args.put("category_id", this.mParam.getString("categoryId"));
        args.put("bucket_id", String.valueOf(this.mParam.getInt("inquiryBucket")));
        return args;
    }

    /**
     * Checks the lower-case key first and falls back to "itemId" when it is empty.
     */
    private String parseItemId() {
        String itemId = this.mParam.getString("itemid");
        if (TextUtils.isEmpty(itemId)) {
            return this.mParam.getString("itemId");
        }
        return itemId;
    }

    @Override
    public void onChanged(List<MessageVO> list) {
    }

    @Override
    public void onItemRangeInserted(List<MessageVO> list, int positionStart, int itemCount) {
        // Empty, null and zero-count inserts are ignored, and so is everything once otherInsert is
        // set.
        if (!this.otherInsert && list != null && !list.isEmpty() && itemCount != 0) {
            MessageVO messageVO = list.get(0);
            // Only a single goods card inserted at position 0 counts as the card itself.
            if (positionStart != 0 || itemCount != 1 || !(messageVO.content instanceof GoodsWithBtn)) {
                MessageLog.e(TAG, "插入非商品");
                // A top insert after the card pushes the card down, so the list is scrolled to the
                // bottom. This happens once, because otherInsert is set next.
                if (this.goodInsert && positionStart == 0 && this.mMessageFlowComponent != null) {
                    MessageLog.e(TAG, "商品插入后，前头新增消息，触发滚动到底部");
                    this.mMessageFlowComponent.scrollToBottom();
                }
                this.otherInsert = true;
            }
            MessageLog.e(TAG, "插入商品");
            // Reached for every accepted insert, including the non-card branch above.
            this.goodInsert = true;
        }
    }

    @Override
    public void onItemLoad(int count) {
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> list, int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeRemoved(List<MessageVO> list, int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeMoved(List<MessageVO> list, int fromPosition, int itemCount) {
    }

    /**
     * Accepts 11000 through 11999, for example 11500 passes and 12000 does not.
     */
    private boolean isBcBizType(int bizType) {
        return bizType >= 11000 && bizType < 12000;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
