// Stand-in for the network SDK's speed listener (anet.channel.monitor): told when the measured speed
// class changes.
package anet.channel.monitor;

public interface INetworkQualityChangeListener {

    void onNetworkQualityChanged(NetworkSpeed networkSpeed);
}
