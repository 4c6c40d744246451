package com.alibaba.wireless.update;

import java.io.File;

/**
 * Told how an APK download goes: its progress, its end with the file, or its failure.
 */
public interface UICallbackInterface {
    void percentDownLoad(long currSize, long totalSize);

    void completedDownLoad(File apkFile);

    void downloadError(int status, File apkFile);
}
