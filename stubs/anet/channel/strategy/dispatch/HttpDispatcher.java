// Stand-in for the network SDK's DNS dispatcher (anet.channel.strategy.dispatch): keeps the hosts
// it is asked to resolve; no DNS server is asked.
package anet.channel.strategy.dispatch;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HttpDispatcher {

    private static final HttpDispatcher INSTANCE = new HttpDispatcher();

    private final Set<String> hosts = new LinkedHashSet<>();

    public static HttpDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addHosts(List<String> list) {
        hosts.addAll(list);
    }
}
