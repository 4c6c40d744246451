package com.alibaba.wireless.detail_dx.bizserviceimp;

import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;

/** No API for the realtime video report is named anywhere in the app, so nothing is sent here. */
public class VideoPlayRealtimeTrack implements IVideoPlayRealtimeTrack {
    @Override
    public void execute(String offerId, String scene, String videoId) {
    }
}
