// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an app's look at each request before it goes.
package com.alibaba.sharkupload.core.upload.filter;

import com.alibaba.sharkupload.core.UploadRequest;

public interface IUploadFilter {
    void onFilter(UploadRequest request);
}
