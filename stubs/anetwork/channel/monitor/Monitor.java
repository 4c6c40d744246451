// Stand-in for the network SDK's speed monitor (anetwork.channel.monitor.Monitor): no request goes
// through the network SDK here, so nothing is measured and the speed is never found slow: listeners are
// kept and never told of a change.
package anetwork.channel.monitor;

import anet.channel.monitor.INetworkQualityChangeListener;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Monitor {

    private static final List<INetworkQualityChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(INetworkQualityChangeListener listener) {
        listeners.add(listener);
    }

    public static NetworkSpeed getNetworkSpeed() {
        return NetworkSpeed.Fast;
    }
}
