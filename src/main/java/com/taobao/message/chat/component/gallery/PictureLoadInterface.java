package com.taobao.message.chat.component.gallery;

import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * The gallery's model: loads one page of picture and video messages before the cursor (the newest
 * when the cursor is null).
 */
public interface PictureLoadInterface {

    void load(Message cursor, int limit, DataCallback<Result<List<Message>>> dataCallback);
}
