// Stand-in for the video SDK's DWTBVideoSourceAdapter (com.taobao.avplayer): where a play context looks
// up a video by its id; it keeps the player's context. Nothing plays here, so nothing looks up.
package com.taobao.avplayer;

import com.taobao.mediaplay.common.ITBVideoSourceAdapter;

public class DWTBVideoSourceAdapter implements ITBVideoSourceAdapter {

    private final DWContext mContext;

    public DWTBVideoSourceAdapter(DWContext context) {
        mContext = context;
    }
}
