// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// one part of a file being uploaded.
package com.alibaba.sharkupload.core.history.bean;

public class FileSegment {
    public int index;
    public long startPosition;
    public long size;
    public long costTime;
    public float uploadspeed;
}
