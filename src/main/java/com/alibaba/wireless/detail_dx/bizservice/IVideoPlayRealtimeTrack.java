package com.alibaba.wireless.detail_dx.bizservice;

/** Reports at once that an offer's video started playing. */
public interface IVideoPlayRealtimeTrack {
    void execute(String offerId, String scene, String videoId);
}
