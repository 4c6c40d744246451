package com.alibaba.wireless.imvideo.receiver;

import android.content.Context;

/**
 * The system events a call listens to while it lasts: headset plug, phone calls and the home key.
 * The call screen registers them; leaving the channel unregisters them.
 */
public class EventReceiver {

    public static void register(Context context) {
        HeadSetReceiver.register();
        PhoneReceiver.getInstance().initPhoneListener(context);
        HomeEventReceiver.register();
    }

    public static void unregister() {
        HeadSetReceiver.unregister();
        PhoneReceiver.getInstance().recycPhoneListener();
        HomeEventReceiver.unregister();
    }
}
