// Stand-in for the message SDK's message sharing service of one account and channel
// (com.taobao.message.biz.impl.ShareMessageServiceImpl); none of its members is called here.
package com.taobao.message.biz.impl;

import com.taobao.message.biz.share.ShareMessageService;

public class ShareMessageServiceImpl implements ShareMessageService {
    private final String mIdentifier;
    private final String mChannelType;

    public ShareMessageServiceImpl(String identifier, String channelType) {
        mIdentifier = identifier;
        mChannelType = channelType;
    }
}
