/*
 * Converts lists of IM SDK messages into chat-screen models and offers small checks on messages,
 * URLs, local files and message subtypes. transTalkingMessageList filters its input through
 * transToMessageList, builds each model with messageToTalkingMessageModel, and uses isNeedAddTime
 * against the previous model to decide whether a time header is shown.
 * messageToTalkingMessageModel reads the current user from WXAliContext, and for other authors it
 * reads head and nick from the main account's contact service. The other methods are stateless
 * predicates and extractors.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.text.TextUtils;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息处理相关的工具类
 */
public class MessageUtil {

    /**
     * 消息间隔的时间粒度
     */
    public static final long TIME_UNIT = 5 * 60L;
    private static final long MINUTE = 60;

    /**
     * YWMessage消息列表转为TalkingMessageModel列表
     *
     * @param list
     * @return
     */
    public static List<TalkingMessageModel> transTalkingMessageList(List<YWMessage> list) {
        // A null or empty input gives null rather than an empty list.
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<TalkingMessageModel> talkMessageList = new ArrayList<>();
        // Entries that are not Message instances, or that have msgId 0, are dropped here, so
        // indices below follow the filtered list and not the input.
        List<Message> messageList = transToMessageList(list);
        for (int i = 0; i < messageList.size(); i++) {
            TalkingMessageModel model = messageToTalkingMessageModel(messageList.get(i));
            // The first message always shows its time. Each later one compares with the model just
            // added, so times 1000 and 1301 differ by 301, which exceeds TIME_UNIT (300), and the
            // header is shown.
            if (i == 0) {
                model.setShowTime(true);
            } else {
                TalkingMessageModel lastModel = talkMessageList.get(i - 1);
                model.setShowTime(isNeedAddTime(lastModel, model));
            }
            talkMessageList.add(model);
        }
        return talkMessageList;
    }

    /**
     * message 转TalkingMessageModel
     *
     * @param message
     * @return
     */
    public static TalkingMessageModel messageToTalkingMessageModel(Message message) {
        // 判断是否支持消息类型
        if (!WXConfig.isOpenH5Message && (MessageUtil.isTemplateMessageType(message.getSubType()))) {
            // When H5 messages are switched off, template subtypes (65 or 211) are rewritten on
            // the passed Message itself: the content becomes the localized not-supported text and
            // the subtype becomes 0, so the caller's object is changed too.
            message.setContent(AppUtil.getApplication().getResources().getString(R.string.message_not_support));
            message.setSubType(0);
        }
        TalkingMessageModel model = new TalkingMessageModel();
        model.setMessageModel(message);
        model.setTime(message.getTime());
        model.setType(0);
        // The time flag starts false, and transTalkingMessageList sets it afterwards.
        model.setShowTime(false);
        String sHeadUrl = null;
        String sNick = null;
        // Messages from the current user take the head path from WXAliContext and leave nick null.
        // For anyone else, head and nick come from the main account's contact lookup.
        if (message.getAuthorId().equals(WXAliContext.getPrefixUserId())) {
            sHeadUrl = WXAliContext.getHeadPath();
        } else {
            IContactService ct = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
            UserModel user = ct.getUserByUserId(model.getAuthorId());
            if (user != null) {
                sHeadUrl = user.getHeadPath();
                sNick = user.getNickName();
                // An empty nickname falls back to the author id. If no user is found, head and
                // nick both stay null.
                if (TextUtils.isEmpty(sNick)) {
                    sNick = model.getAuthorId();
                }
            }
        }
        model.setHeadUrl(sHeadUrl);
        model.setNick(sNick);
        return model;
    }

    /**
     * 判断这条消息是否是自己发出的
     *
     * @param message
     * @return
     */
    public static boolean isSendMessage(Message message) {
        // A null message counts as not sent by the current user. Otherwise the author id must
        // equal the current prefixed user id exactly.
        if (message != null) {
            if (message.getAuthorId().equals(WXAliContext.getInstance().getPrefixUserId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static boolean isFileExits(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        File file = new File(imagePath);
        // An existing file of zero length is treated the same as a missing one.
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isNeedAddTime(TalkingMessageModel lastModel, TalkingMessageModel model) {
        // With no previous model the header is always shown. With a null current model and a
        // non-null previous one, the result is false.
        if (lastModel == null) {
            return true;
        }
        if (lastModel != null && model != null) {
            long dValues = model.getTime() - lastModel.getTime();
            // The absolute difference is used, so out-of-order times are still compared. A gap of
            // exactly 300 gives false.
            long value = Math.abs(dValues);
            if (value > TIME_UNIT) {
                return true;
            }
        }
        return false;
    }

    /**
     * YwMessage转Message
     *
     * @param list
     * @return
     */
    public static List<Message> transToMessageList(List<YWMessage> list) {
        // This returns null for null or empty input. Otherwise input order is kept, and only
        // Message instances with a non-zero msgId survive.
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<Message> messageList = new ArrayList<>();
        for (YWMessage message : list) {
            if (message instanceof Message && message.getMsgId() != 0) {
                messageList.add((Message) message);
            }
        }
        return messageList;
    }

    /**
     * 获取url中的12位数字
     *
     * @param url
     * @return
     */
    public static String getNumFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the first run of 12 digits is returned. A longer run such as "1234567890123" yields
        // its first twelve digits, "123456789012".
        Pattern pattern = Pattern.compile("\\d{12}");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * url是否 m.1688.com/offer/offerId.html
     *
     * @param url
     * @return
     */
    public static boolean is1688OfferUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is lowercased with the default locale so that scheme and host match
            // regardless of case.
            url = url.toLowerCase(Locale.getDefault());
            // The match is anchored at the start: an optional http or https scheme, the mobile
            // offer host, "/offer/", digits and ".html". find has no end anchor, so a trailing
            // query string still matches.
            Pattern pattern = Pattern.compile("(((^http(s)?://)|^)m\\.1688\\.com/offer/\\d+\\.html)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTemplateMessageType(int subType) {
        // Only subtypes 65 and 211 count here, and messageToTalkingMessageModel relies on this to
        // decide whether to replace unsupported content.
        if (subType == 65 ||
                subType == 211) {
            return true;
        }
        return false;
    }

    public static boolean isImageMessageType(int subType) {
        // Subtypes 1, 7 and 4 are the ones reported as image messages.
        if (subType == 1 ||
                subType == 7 ||
                subType == 4) {
            return true;
        }
        return false;
    }

    public static boolean isMapMessageType(int subType) {
        // Only subtype 8 is reported as a map message.
        if (subType == 8) {
            return true;
        }
        return false;
    }
}
