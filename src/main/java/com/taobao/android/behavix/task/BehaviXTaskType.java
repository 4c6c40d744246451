package com.taobao.android.behavix.task;

/** The kinds of native task BehaviX runs. */
public enum BehaviXTaskType {
    Upload,
    UploadBatch
}
