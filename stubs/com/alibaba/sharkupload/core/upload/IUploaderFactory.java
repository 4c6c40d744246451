// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// makes an uploader.
package com.alibaba.sharkupload.core.upload;

public interface IUploaderFactory {
    IUploader generate();
}
