package com.taobao.android.behavix.task;

/** Told when a task has run. */
public interface BehaviXTaskCallback {
}
