package com.alibaba.wireless.share.event;

/**
 * Posted when the share page asks to close the panel; anim tells whether it slides out.
 */
public class ShareCloseEvent {
    public boolean anim;

    public ShareCloseEvent(boolean anim) {
        this.anim = anim;
    }
}
