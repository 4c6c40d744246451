/*
 * Wraps one boolean stick flag, readable through the public field or isStick and changed by
 * setStick.
 */
package com.alibaba.wireless.home.event;

public class SecondFloorIsStickEvent {
    public boolean isStick;

    public SecondFloorIsStickEvent(boolean isStick) {
        this.isStick = isStick;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setStick(boolean stick) {
        isStick = stick;
    }

}
