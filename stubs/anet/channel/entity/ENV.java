// Stand-in for the network SDK's environments (anet.channel.entity).
package anet.channel.entity;

public enum ENV {
    ONLINE, PREPARE, TEST
}
