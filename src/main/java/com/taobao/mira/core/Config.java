/*
 * Holds two feature switches, security and item recognition, both false until set; MiraEngine
 * reads the item-recognition switch on each frame to decide whether recognition runs.
 */
package com.taobao.mira.core;

/**
 * 配置
 */
public class Config {

    private boolean mEnableSec;
    private boolean mEnableItemRecognizer;

    public void setEnableSec(boolean enableSec){
        mEnableSec = enableSec;
    }

    public boolean getEnableSec(){
        return mEnableSec;
    }

    public void setEnableItemRecognizer(boolean enableItemRecognizer){
        mEnableItemRecognizer = enableItemRecognizer;
    }

    public boolean getEnableItemRecognize() {
        return mEnableItemRecognizer;
    }
}
