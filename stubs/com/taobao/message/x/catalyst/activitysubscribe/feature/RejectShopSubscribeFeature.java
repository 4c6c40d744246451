// Stand-in for the message SDK's shop subscription rejecting feature
// (com.taobao.message.x.catalyst.activitysubscribe.feature.RejectShopSubscribeFeature): its gray
// switch. No gray release is pushed to this app, so it is off.
package com.taobao.message.x.catalyst.activitysubscribe.feature;

public class RejectShopSubscribeFeature {
    public static boolean isGray() {
        return false;
    }
}
