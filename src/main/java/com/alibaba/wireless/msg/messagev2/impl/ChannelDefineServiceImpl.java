package com.alibaba.wireless.msg.messagev2.impl;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDefineDAO;
import com.alibaba.wireless.msg.messagev2.request.GetChannelDefinesResponseV2;
import com.alibaba.wireless.msg.messagev2.request.RequestService;
import com.alibaba.wireless.net.NetResult;

/**
 * Looks up channel definitions: by id the stored one first, else the server's (blocking).
 */
public class ChannelDefineServiceImpl {
    private static final ChannelDefineServiceImpl INSTANCE = new ChannelDefineServiceImpl();

    public static ChannelDefineServiceImpl getInstance() {
        return INSTANCE;
    }

    public ChannelDefine getChannelDefineById(String channelId) {
        ChannelDefine define = ChannelDefineDAO.instance().findChannelDefineById(channelId);
        if (define != null) {
            return define;
        }
        return first(RequestService.syncChannelDefine(channelId));
    }

    /** Asks the server for the definition with the given code (blocking). */
    public ChannelDefine getChannelDefineByCode(String code) {
        return first(RequestService.syncChannelDefineByCode(code));
    }

    private ChannelDefine first(NetResult netResult) {
        if (netResult != null && netResult.getData() instanceof GetChannelDefinesResponseV2) {
            GetChannelDefinesResponseV2.Data data = ((GetChannelDefinesResponseV2) netResult.getData()).getData();
            if (data != null && data.modelList != null && !data.modelList.isEmpty()) {
                return data.modelList.get(0);
            }
        }
        return null;
    }
}
