// Stand-in for the push-message SDK's PowerMessage (com.taobao.tao.powermsg.common): one message
// of a topic, its sender and its raw body.
package com.taobao.tao.powermsg.common;

public class PowerMessage {

    public int type;
    public String topic;
    public String from;
    public byte[] data;
}
