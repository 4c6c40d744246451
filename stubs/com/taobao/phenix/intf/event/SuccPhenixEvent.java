// Stand-in for Phenix's SuccPhenixEvent (com.taobao.phenix.intf.event): a loaded image.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {

    private final BitmapDrawable drawable;
    private final boolean immediate;

    public SuccPhenixEvent(PhenixTicket ticket, String url, BitmapDrawable drawable, boolean immediate) {
        super(ticket, url);
        this.drawable = drawable;
        this.immediate = immediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    /** Images come whole here, never as a progressive frame. */
    public boolean isIntermediate() {
        return false;
    }

    public boolean isImmediate() {
        return immediate;
    }
}
