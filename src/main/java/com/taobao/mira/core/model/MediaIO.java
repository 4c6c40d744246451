package com.taobao.mira.core.model;

import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.asr.NLSResult;

/** What flows through a task's processors: the media in, and the kind and content of a result. */
public class MediaIO {
    public AudioData audioData;
    public VideoData videoData;
    public IMiraCallback.Type type;
    public NLSResult nlsResult;
}
