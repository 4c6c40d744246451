// Stand-in for the network SDK's strategy center (anet.channel.strategy): there is no DNS
// server to ask, so a host's strategies are only the protocol registered for it in
// StrategyTemplate.
package anet.channel.strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyCenter {

    private static final StrategyCenter INSTANCE = new StrategyCenter();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    public List<ConnProtocol> getConnStrategyListByHost(String host) {
        List<ConnProtocol> list = new ArrayList<>();
        ConnProtocol protocol = StrategyTemplate.getInstance().getConnProtocol(host);
        if (protocol != null) {
            list.add(protocol);
        }
        return list;
    }

    /** Nothing is read from disk or asked of a DNS server here. */
    public void initialize(android.content.Context context) {
    }
}
