// Stand-in for the PopLayer SDK's PopRequest (com.alibaba.poplayer.layermanager): one ask to show a
// layer on a page, with the page it is attached to.
package com.alibaba.poplayer.layermanager;

public class PopRequest {

    private final String mAttachActivityName;

    public PopRequest(String attachActivityName) {
        mAttachActivityName = attachActivityName;
    }

    public String getAttachActivityName() {
        return mAttachActivityName;
    }
}
