/*
 * Builds the JSON payloads and Message objects for chat cards sent by the current user. In the H5
 * path, buildH5Card and createH5Message wrap the output of buildH5CardJson inside the envelope
 * from getGeneralData. buildH5CardJson picks a card code from the model's runtime type and
 * serializes the whole model as its parameters. In the native path, buildNativeOrderCard picks the
 * card code and business id by model type and fills cardParams, plus a one-element extendParams
 * list for some types, through the private param builders. Every builder reads the user id from
 * the WXAliContext singleton, so that context must hold the logged-in user before any of them is
 * called.
 */
package com.alibaba.wireless.wangwang.service2.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PriceUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCard;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardData;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardParam;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatExtendParam;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5MessageFactory {

    private static final String CACHEDIR_NAME = "cache";
    private static final String APP_PATH = "1688";

    /**
     * Returns the same envelope JSON that createH5Message stores, but as a bare string instead of
     * inside a Message.
     */
    public static String buildH5Card(String conversationId, H5Model model, boolean isTribe) {
        JSONObject data = buildH5CardJson(model);
        JSONObject general = getGeneralData(conversationId, isTribe);
        general.put("data", data);
        return general.toJSONString();
    }

    /**
     * Only the subtype, content and mime type are set, so unlike createGoodsUrlMessage the result
     * carries no message id, author, conversation or time.
     */
    public static Message createH5Message(String conversationId, H5Model model, boolean isTribe) {
        Message mmm = new Message();
        mmm.setSubType(65);
        JSONObject data = buildH5CardJson(model);

        JSONObject general = getGeneralData(conversationId, isTribe);
        general.put("data", data);
        mmm.setContent(general.toJSONString());
        mmm.setMimeType("qianniu_server");
        return mmm;
    }

    /**
     * Exactly one of "tribeId" or "receiver" is written, depending on isTribe. When isTribe is
     * true, conversationId must be non-null, because startsWith is called on it.
     */
    public static JSONObject getGeneralData(String conversationId, boolean isTribe) {
        JSONObject general = new JSONObject();
        general.put("sender", WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()));
        if (isTribe) {
            // replace removes every occurrence of "tribe", not only the prefix: "tribe123" becomes
            // "123", and "tribe12tribe" becomes "12".
            if (conversationId.startsWith("tribe")) {
                conversationId = conversationId.replace("tribe", "");
            }
            general.put("tribeId", conversationId);
        } else {
            general.put("receiver", conversationId);
        }
        general.put("version", "3.3.0_ANDROID_MYT");
        return general;
    }

    /**
     * A model that matches none of the four types gets no "cardCode" key but still gets
     * "cardParams" and "appkey".
     */
    public static JSONObject buildH5CardJson(H5Model model) {
        JSONObject data = new JSONObject();
        if (model instanceof H5RedPackageModel) {
            data.put("cardCode", "1688_shop_redpackage_grid");
        } else if (model instanceof H5CouponModel) {
            H5CouponModel couponModel = (H5CouponModel) model;
            if (1 == couponModel.getType()) {
                data.put("cardCode", "1688_shop_coupon_grid");
            } else {
                data.put("cardCode", "1688_shop_coupon_grid");
            }

        } else if (model instanceof H5FreeShipModel) {
            H5FreeShipModel freeShipCard = (H5FreeShipModel) model;
            data.put("cardCode", "1688_freeshipping");
        } else if (model instanceof H5OffersModel) {
            if (((H5OffersModel) model).getAmount() > 1) {
                data.put("cardCode", "1688_item_grid");
            } else {
                data.put("cardCode", "1688_item_grid");
            }
        }
        // The model's serialized properties become the card parameters as they stand. The cast
        // requires the model to serialize to a JSON object, not to an array or a primitive.
        data.put("cardParams", (JSONObject) JSONObject.toJSON(model));
        data.put("appkey", AppUtil.getAppKey());
        return data;
    }

    /**
     * Copies order fields by model type into a fresh param object. Seller and buyer prices pass
     * through PriceUtil.format, while the urge-pay price is copied unchanged. Only the seller card
     * gets name, phone, fixed display text and address status 0. The buyer card gets only the
     * delivery address. For any other type, only the two nicks below are set.
     */
    private static AliChatCardParam buildNativeOrderParam(String targetWWId,
                                                          ICardModel model) {
        AliChatCardParam cardParams = new AliChatCardParam();

        if (model instanceof SellerOrderNativeCardModel) {
            SellerOrderNativeCardModel sellerOrderCard = (SellerOrderNativeCardModel) model;
            cardParams.bizOrderId = sellerOrderCard.orderId;
            cardParams.auctionPictUrl = sellerOrderCard.mainSummImageUrl;
            cardParams.auctionTitle = sellerOrderCard.productName;
            cardParams.auctionNum = sellerOrderCard.offerCatNum;
            cardParams.orderPrice = PriceUtil.format(sellerOrderCard.sumPayment);
            cardParams.fullName = sellerOrderCard.toFullName;
            cardParams.phone = sellerOrderCard.phoneNum;
            cardParams.fullAddress = sellerOrderCard.toArea;
            cardParams.displayText = "等待确认";
            cardParams.updateAddrStatus = 0;
        } else if (model instanceof UrgePayOrderModel) {
            UrgePayOrderModel urgePayOrderModel = (UrgePayOrderModel) model;
            cardParams.bizOrderId = urgePayOrderModel.id;
            cardParams.auctionPictUrl = urgePayOrderModel.coverImg;
            cardParams.auctionTitle = urgePayOrderModel.orderName;
            cardParams.auctionNum = urgePayOrderModel.offerTypeCount;
            cardParams.orderPrice = urgePayOrderModel.sumPayment;
        } else if (model instanceof BuyerOrderNativeCardModel) {
            BuyerOrderNativeCardModel buyerNativeOrderModel = (BuyerOrderNativeCardModel) model;
            cardParams.bizOrderId = buyerNativeOrderModel.id;
            cardParams.auctionPictUrl = buyerNativeOrderModel.coverImg;
            cardParams.auctionTitle = buyerNativeOrderModel.orderName;
            cardParams.auctionNum = buyerNativeOrderModel.offerTypeCount;
            cardParams.orderPrice = PriceUtil.format(buyerNativeOrderModel.sumPayment);
            cardParams.fullAddress = buyerNativeOrderModel.deliveryAddress;
        }
        cardParams.receiverWwNick = targetWWId;
        // The sender nick is a fixed prefix plus the raw user id; for example, user id "42" gives
        // "cnalichn42". getGeneralData builds its sender through WWAliUtil.getNameWithAliPrefix
        // instead.
        cardParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
        return cardParams;
    }

    /**
     * The model argument is not read; the result holds only the two nicks and a fixed
     * authorization URL.
     */
    private static AliChatCardParam buildNativePurchaseParam(String targetWWId, ICardModel model) {
        AliChatCardParam cardParams = new AliChatCardParam();
        cardParams.receiverWwNick = targetWWId;
        cardParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
        cardParams.authorizeURL = "https://view.1688.com/cms/mobile/buyer-identity.html";
        return cardParams;
    }

    /**
     * Returns a one-element list addressed only to targetWWId. It repeats the card fields that
     * buildNativeOrderParam sets for seller and urge-pay models, but the seller display text here
     * is the "confirmed" wording rather than "waiting". For any other model type, cardCode stays
     * unset and only the nicks and buyerReceiver are filled.
     */
    private static List<AliChatExtendParam> buildNativeOrderExtendParam(String targetWWId, ICardModel model) {
        AliChatExtendParam aliChatExtendParam = new AliChatExtendParam();
        List<String> wangwangNicks = new ArrayList<String>();
        wangwangNicks.add(targetWWId);
        aliChatExtendParam.wangwangNicks = wangwangNicks;
        AliChatCardParam cardParams = new AliChatCardParam();
        if (model instanceof SellerOrderNativeCardModel) {
            aliChatExtendParam.cardCode = "cbu_check_order_address_dynamic";
            SellerOrderNativeCardModel sellerOrderCard = (SellerOrderNativeCardModel) model;
            cardParams.bizOrderId = sellerOrderCard.orderId;
            cardParams.auctionPictUrl = sellerOrderCard.mainSummImageUrl;
            cardParams.auctionTitle = sellerOrderCard.productName;
            cardParams.auctionNum = sellerOrderCard.offerCatNum;
            cardParams.orderPrice = PriceUtil.format(sellerOrderCard.sumPayment);
            cardParams.fullName = sellerOrderCard.toFullName;
            cardParams.phone = sellerOrderCard.phoneNum;
            cardParams.fullAddress = sellerOrderCard.toArea;
            cardParams.displayText = "订单信息已确认";
            cardParams.updateAddrStatus = 0;
        } else if (model instanceof UrgePayOrderModel) {
            aliChatExtendParam.cardCode = "cbu_remind_pay_dynamic";
            UrgePayOrderModel urgePayOrderModel = (UrgePayOrderModel) model;
            cardParams.bizOrderId = urgePayOrderModel.id;
            cardParams.auctionTitle = urgePayOrderModel.orderName;
            cardParams.auctionNum = urgePayOrderModel.offerTypeCount;
            cardParams.auctionPictUrl = urgePayOrderModel.coverImg;
            cardParams.orderPrice = urgePayOrderModel.sumPayment;
        }
        // buyerReceiver is set to true whatever the model type, including when no branch above
        // matched.
        cardParams.buyerReceiver = true;  //全部为买家卡片
        cardParams.receiverWwNick = targetWWId;
        cardParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
        aliChatExtendParam.cardParams = cardParams;
        aliChatExtendParam.receiverWwNick = targetWWId;
        aliChatExtendParam.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();

        List<AliChatExtendParam> extendParams = new ArrayList<AliChatExtendParam>();
        extendParams.add(aliChatExtendParam);
        return extendParams;
    }

    /**
     * Has the same shape as the order extend list but uses a fixed purchase card code and the
     * authorization URL, and ignores the model.
     */
    private static List<AliChatExtendParam> buildNativePurchaseExtendParam(String targetWWId, ICardModel model) {
        AliChatExtendParam aliChatExtendParam = new AliChatExtendParam();
        List<String> wangwangNicks = new ArrayList<String>();
        wangwangNicks.add(targetWWId);
        aliChatExtendParam.wangwangNicks = wangwangNicks;
        AliChatCardParam cardParams = new AliChatCardParam();
        aliChatExtendParam.cardCode = "purchase_business_card";
        cardParams.buyerReceiver = true;  //全部为买家卡片
        cardParams.receiverWwNick = targetWWId;
        cardParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
        cardParams.authorizeURL = "https://view.1688.com/cms/mobile/buyer-identity.html";
        aliChatExtendParam.cardParams = cardParams;
        aliChatExtendParam.receiverWwNick = targetWWId;
        aliChatExtendParam.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();

        List<AliChatExtendParam> extendParams = new ArrayList<AliChatExtendParam>();
        extendParams.add(aliChatExtendParam);
        return extendParams;
    }

    /**
     * Builds the native card envelope, with a fixed version and appkey, and serializes it with
     * fastjson. Seller and urge-pay cards get both cardParams and extendParams. Buyer cards get
     * only cardParams. A model of any other type leaves cardCode, bizUUid and both param fields
     * unset, so only the appkey is filled in the data object.
     */
    public static String buildNativeOrderCard(String targetWWId, ICardModel model) {
        AliChatCard cardobj = new AliChatCard();
        cardobj.receiver = targetWWId;
        cardobj.sender = "cnalichn" + WXAliContext.getInstance().getUserId();
        cardobj.version = "2.0.1_ANDROID_OPENIM";
        AliChatCardData dataobj = new AliChatCardData();
        dataobj.appkey = "wireless-service-center";
        if (model instanceof SellerOrderNativeCardModel) {
            dataobj.cardCode = "cbu_check_order_address_dynamic";
            SellerOrderNativeCardModel model2 = (SellerOrderNativeCardModel) model;
            dataobj.bizUUid = model2.orderId;
            dataobj.cardParams = buildNativeOrderParam(targetWWId, model2);
            dataobj.extendParams = buildNativeOrderExtendParam(targetWWId, model2);
        } else if (model instanceof BuyerOrderNativeCardModel) {
            dataobj.cardCode = "1688_order_grid";
            BuyerOrderNativeCardModel model2 = (BuyerOrderNativeCardModel) model;
            dataobj.bizUUid = model2.id;
            dataobj.cardParams = buildNativeOrderParam(targetWWId, model2);
        } else if (model instanceof UrgePayOrderModel) {
            dataobj.cardCode = "cbu_remind_pay_dynamic";
            dataobj.bizUUid = ((UrgePayOrderModel) model).id;
            dataobj.cardParams = buildNativeOrderParam(targetWWId, model);
            dataobj.extendParams = buildNativeOrderExtendParam(targetWWId, model);
        } else if (model instanceof PurchaseBusinessCard) {
            dataobj.cardCode = "purchase_business_card";
            // The purchase card has no order id, so the current millisecond time becomes its
            // business id. Two cards built in the same millisecond therefore share an id.
            dataobj.bizUUid = "" + System.currentTimeMillis();
            dataobj.cardParams = buildNativePurchaseParam(targetWWId, model);
            dataobj.extendParams = buildNativePurchaseExtendParam(targetWWId, model);
        }
        cardobj.data = dataobj;
        return JSONObject.toJSONString(cardobj);
    }

    /**
     * Each call gets a fresh UUID as its message id.
     */
    public static Message createGoodsUrlMessage(String content, EgoAccount account, String conversationId) {
        Message mmm = new Message();
        mmm.setMsgId(WXUtil.getUUID());
        mmm.setContent(content);
        mmm.setAuthorId(WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()));
        mmm.setConversationId(conversationId);
        mmm.setSubType(0);
        // Server time is in milliseconds, and integer division turns it into whole seconds; for
        // example, 12345 ms becomes 12.
        mmm.setTime(account.getServerTime() / 1000);
        return mmm;
    }

    /**
     * Each call creates its own single-thread pool and returns at once. The message's width and
     * height are set later, from the worker thread, and only if decoding reaches that point.
     */
    private static void processBitmap(final Message messageModel) {
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String imagePath = messageModel.getImagePreUrl();
                // Any path that contains "gif" anywhere is skipped entirely, so such messages
                // never get a size set here.
                if (!imagePath.contains("gif")) {
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels, so the sample size can be picked before the full decode.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, opts);
                        // The ratios are rounded up against an 800 by 480 limit. For a 1600 by 960
                        // image, both ratios are 2, so inSampleSize becomes 2. For a 1000 by 400
                        // image, the width ratio is 1, so no sampling is applied.
                        int heightRatio = (int) Math.ceil((float) opts.outHeight / 800);
                        int widthRatio = (int) Math.ceil((float) opts.outWidth / 480);
                        // Sampling applies only when both ratios exceed 1; the larger ratio is
                        // used, and on a tie the width ratio is used.
                        if (heightRatio > 1 && widthRatio > 1) {
                            if (heightRatio > widthRatio) {
                                opts.inSampleSize = heightRatio;
                            } else {
                                opts.inSampleSize = widthRatio;
                            }
                        }
                        // The options must be switched back to a full decode, or the second call
                        // would again return no bitmap.
                        opts.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
                        // The cache file name is the current millisecond time with a .png suffix.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        messageModel.setWidth(bitmapWidth);
                        messageModel.setHeight(bitmapHeight);
                        if (bitmap != null) {
                            File file = WWAliUtil.getCacheFile(fileName + ".png", AppUtil.getApplication());
                            FileOutputStream os = new FileOutputStream(file);
                            // PNG is a lossless format, so the quality value 75 has no effect on
                            // the output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
                            String path = file.getAbsolutePath();
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
