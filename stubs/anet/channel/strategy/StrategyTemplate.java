// Stand-in for the network SDK's preset strategies (anet.channel.strategy): the protocol each host
// is registered with.
package anet.channel.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyTemplate {

    private static final StrategyTemplate INSTANCE = new StrategyTemplate();

    private final Map<String, ConnProtocol> protocols = new ConcurrentHashMap<>();

    public static StrategyTemplate getInstance() {
        return INSTANCE;
    }

    public void registerConnProtocol(String host, ConnProtocol protocol) {
        protocols.put(host, protocol);
    }

    ConnProtocol getConnProtocol(String host) {
        return protocols.get(host);
    }
}
