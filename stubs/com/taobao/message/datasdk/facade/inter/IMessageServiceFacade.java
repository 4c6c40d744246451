// Stand-in for the message SDK's message service of one account
// (com.taobao.message.datasdk.facade.inter.IMessageServiceFacade).
package com.taobao.message.datasdk.facade.inter;

public interface IMessageServiceFacade {
    void addEventListener(MessageEventListenerWithDataCompose listener);

    void removeEventListener(MessageEventListenerWithDataCompose listener);

}
