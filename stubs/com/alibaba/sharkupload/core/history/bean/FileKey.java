// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// names a file being uploaded.
package com.alibaba.sharkupload.core.history.bean;

public class FileKey {
    public final String fileMD5;

    public FileKey(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileKey && String.valueOf(fileMD5).equals(String.valueOf(((FileKey) o).fileMD5));
    }

    @Override
    public int hashCode() {
        return String.valueOf(fileMD5).hashCode();
    }
}
