// Stand-in for the legacy IM SDK's signed-in account (com.alibaba.mobileim.channel.EgoAccount):
// the server's clock as the account last learnt it; with no legacy IM server here, the device's.
package com.alibaba.mobileim.channel;

public class EgoAccount {
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
