package com.alibaba.wireless.share.micro.share.marketing.listener;

/**
 * A part of the edit screen that checks and keeps its input on save; false stops the save.
 */
public interface OnSaveListener {
    boolean onSave();
}
