// Stand-in for the network SDK's session description (anet.channel): the host and its flags.
package anet.channel;

public class SessionInfo {

    private final String host;
    private final boolean isAccs;
    private final boolean isKeepAlive;

    private SessionInfo(String host, boolean isAccs, boolean isKeepAlive) {
        this.host = host;
        this.isAccs = isAccs;
        this.isKeepAlive = isKeepAlive;
    }

    public static SessionInfo create(String host, boolean isAccs, boolean isKeepAlive, Object auth, Object heartbeat, Object listener) {
        return new SessionInfo(host, isAccs, isKeepAlive);
    }

    public String getHost() {
        return host;
    }
}
