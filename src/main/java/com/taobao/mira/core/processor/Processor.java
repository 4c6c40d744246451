package com.taobao.mira.core.processor;

import com.taobao.mira.core.model.MediaIO;

/** One step of a task's pipeline: takes the media and hands on what the next step gets. */
public abstract class Processor {

    private String mProcessorName;

    public void setProcessorName(String name) {
        mProcessorName = name;
    }

    public String getProcessorName() {
        return mProcessorName;
    }

    public abstract MediaIO process(MediaIO mediaIO);

    public void destroy() {
    }
}
