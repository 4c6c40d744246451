package com.taobao.mira.core;

import com.taobao.mira.core.model.AudioData;

/** Receives the live stream's audio as it is captured. */
public interface IAudioDataAvailable {

    void onAudioDataAvailable(AudioData audioData);
}
