// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// makes a request's retry policy.
package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.UploadRequest;

public interface IRetryPolicyFactory {
    AbRetryPolicy generate(UploadRequest request);
}
