// Stand-in for the network SDK's measured speed class (anet.channel.monitor).
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow, Fast
}
