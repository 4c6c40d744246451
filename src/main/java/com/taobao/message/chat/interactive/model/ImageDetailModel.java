package com.taobao.message.chat.interactive.model;

import com.taobao.message.chat.interactive.InteractiveDetailContract;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The interactive viewer's items: the pictures (102, 103) and videos (105) of the message list the
 * caller hands over, or of its one message; each item keeps its message under ext "message". The
 * item to show first is the one of the given message code.
 */
public class ImageDetailModel implements IImageDetailModel {

    private final InteractiveDetailContract.Props mProps;

    public ImageDetailModel(InteractiveDetailContract.Props props) {
        mProps = props;
    }

    @Override
    public void loadModel(IMessageLoadCallback callback) {
        List<Message> messages = mProps.messageList != null && !mProps.messageList.isEmpty() ? mProps.messageList
                : mProps.message != null ? Collections.singletonList(mProps.message) : Collections.emptyList();
        MsgCode target = mProps.messageCode != null ? mProps.messageCode : mProps.message != null ? mProps.message.getCode() : null;
        List<ImageItem> items = new ArrayList<>();
        int targetIndex = 0;
        for (Message message : messages) {
            ImageItem item = convert(message);
            if (item == null) {
                continue;
            }
            if (target != null && target.equals(message.getCode())) {
                targetIndex = items.size();
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            callback.onFail("-1", "no picture or video message", mProps.messageCode);
        } else {
            callback.onSuccess(items, targetIndex);
        }
    }

    private static ImageItem convert(Message message) {
        ImageItem item;
        if (message.getMsgType() == 102) {
            NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
            item = new ImageItem();
            item.setImagePath(new Image(body.getUrl(), body.getWidth(), body.getHeight()).getBigUrl());
        } else if (message.getMsgType() == 103) {
            NewImageExMsgBody body = new NewImageExMsgBody(message.getOriginalData(), message.getLocalExt());
            item = new ImageItem();
            item.setImagePath(new Image(body.getGifUrl(), body.getWidth(), body.getHeight()).getBigUrl());
        } else if (message.getMsgType() == 105) {
            NewVideoMsgBody body = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
            VideoItem video = new VideoItem();
            video.setImagePath(new Image(body.getPic(), body.getWidth(), body.getHeight()).getBigUrl());
            video.setVideoPath(body.getUrl());
            video.setSize(body.getSize());
            item = video;
        } else {
            return null;
        }
        item.setMessageId(message.getCode() == null ? null : message.getCode().getMessageId());
        item.setDateAdded(message.getSendTime());
        item.getExt().put("type", message.getMsgType());
        item.getExt().put("message", message);
        return item;
    }
}
