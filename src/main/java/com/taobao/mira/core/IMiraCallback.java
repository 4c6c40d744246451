/*
 * Defines the listener that receives a finished MediaIO, plus a Type enum naming result kinds such
 * as item recognition, ASR, security and animation images.
 */
package com.taobao.mira.core;

import com.taobao.mira.core.model.MediaIO;

/**
 * mira异步回调
 */
public interface IMiraCallback {
    enum Type{
        /**
         * 商品识别
         */
        ITEM_RECOGNIZER,
        /**
         * asr
         */
        ASR,
        /**
         * 智能点图片回传
         */
        ANIMATION_IMAGE,
        /**
         * 安全
         */
        SECURITY,
        /**
         * AI安全 - 语音
         */
        SECURITY_AUDIO,
        /**
         * AI 智能点图片回传
         */

        AL_ANIMATION_IMAGE
    }

    /**
     * MiraEngine calls this on the item-recognition task's worker thread, not the caller's thread,
     * after every processor in that task has run.
     */
    void onResult(MediaIO io);

}
