package com.taobao.mira.core.processor;

/** Sends the live room's highlight pictures back; its callers register for them. */
public class AnimationImageProcessor {

    public interface IAnimateionImageCallback {
    }
}
