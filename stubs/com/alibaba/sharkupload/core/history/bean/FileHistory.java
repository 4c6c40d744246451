// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// what has been uploaded of a file.
package com.alibaba.sharkupload.core.history.bean;

import java.util.ArrayList;
import java.util.List;

public class FileHistory {
    public String fileMD5;
    public String filePath;
    public long fileSize;
    public long uploadedSize;
    public long costTime;
    public String uploadResult;
    public final List<FileSegment> history = new ArrayList<>();
}
