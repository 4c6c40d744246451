// Stand-in for the message SDK's command model (com.taobao.message.datasdk.ext.command.Command):
// a server command with its targets and data.
package com.taobao.message.datasdk.ext.command;

public class Command {
    public Object receiverTarget;
    public Object cvsTarget;
    public String data;

    public Object getReceiverTarget() {
        return receiverTarget;
    }

    public Object getCvsTarget() {
        return cvsTarget;
    }

    public String getData() {
        return data;
    }
}
