// Stand-in for the message SDK's quote of another message, carried by a reply
// (com.taobao.message.datasdk.facade.message.newmsgbody.Quote): its type, the quoted sender's
// id and the quoted text.
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class Quote {
    private final int type;
    private final String sender;
    private final String cont;

    public Quote(int type, String sender, String cont) {
        this.type = type;
        this.sender = sender;
        this.cont = cont;
    }

    public String getSender() {
        return sender;
    }

    public String getCont() {
        return cont;
    }
}
