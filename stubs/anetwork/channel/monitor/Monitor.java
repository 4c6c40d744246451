// Stand-in for the network SDK's speed monitor (anetwork.channel.monitor.Monitor): no request goes
// through the network SDK here, so nothing is measured and the speed is never found slow.
package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

public class Monitor {

    public static NetworkSpeed getNetworkSpeed() {
        return NetworkSpeed.Fast;
    }
}
