// Stand-in for the message SDK's download listener (com.taobao.message.kit.provider.listener.FileDownloadListener);
// none of its members is called here.
package com.taobao.message.kit.provider.listener;

public interface FileDownloadListener {
}
