// Stand-in for the message SDK's message sharing service (com.taobao.message.biz.share.ShareMessageService);
// none of its members is called here.
package com.taobao.message.biz.share;

public interface ShareMessageService {
}
