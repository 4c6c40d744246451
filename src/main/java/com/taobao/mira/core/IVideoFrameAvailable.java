package com.taobao.mira.core;

import com.taobao.mira.core.model.VideoData;

/** Receives the live stream's video frames, as pixels or as a texture. */
public interface IVideoFrameAvailable {

    void onFrameAvailable(VideoData videoData);

    void onTextureAvailable(VideoData videoData);
}
