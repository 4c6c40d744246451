// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// reads and stores an upload's result.
package com.alibaba.sharkupload.core.upload.parse;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.upload.IUploader;

public interface IUploadResultParser {
    String packToDB(IUploader.UploadResult result);

    IUploader.UploadResult unpackFromDB(String stored);

    IUploader.UploadResult signature(UploadRequest request, IUploader.UploadResult result);
}
