// Stand-in for the log service's access-key credentials (com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider).
package com.taobao.taobao.message.monitor.upload.sls.core.auth;

public class PlainTextAKSKCredentialProvider {

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
