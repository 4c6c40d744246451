// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// an action sent by a cashier page, made of named events.
package com.alipay.android.msp.drivers.actions;

public class EventAction {
    public static class MspEvent {
        private final String actionName;

        public MspEvent(String actionName) {
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }
    }

    private final MspEvent[] mspEvents;

    public EventAction(MspEvent... mspEvents) {
        this.mspEvents = mspEvents;
    }

    public MspEvent[] getMspEvents() {
        return mspEvents;
    }
}
