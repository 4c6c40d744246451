package com.taobao.mira.core.algorithm;

import com.taobao.mira.core.model.MediaIO;

/** An algorithm the engine runs: set up, fed media, released. */
public interface IAlgorithmLifecycle {

    void init();

    MediaIO process(MediaIO mediaIO);

    void release();
}
