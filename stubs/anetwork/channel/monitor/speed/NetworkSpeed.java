// Stand-in for the network SDK's NetworkSpeed (anetwork.channel.monitor.speed): the measured speed
// class.
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow, Fast
}
