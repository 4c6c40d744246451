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

    /** The quoted message's type. */
    public int getT() {
        return type;
    }

    /** A quote names its sender and carries text. */
    public boolean checkIsValid() {
        return sender != null && !sender.isEmpty() && cont != null && !cont.isEmpty();
    }

    /** A quote as a message body holds it: type "t", sender "sender", text "cont". */
    static Quote fromMap(java.util.Map<?, ?> map) {
        Object t = map.get("t");
        int type;
        try {
            type = t == null ? 0 : Integer.parseInt(String.valueOf(t));
        } catch (NumberFormatException e) {
            type = 0;
        }
        Object sender = map.get("sender");
        Object cont = map.get("cont");
        return new Quote(type, sender == null ? null : String.valueOf(sender), cont == null ? null : String.valueOf(cont));
    }
}
