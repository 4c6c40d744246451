// Stand-in for TLog's log uploader (com.taobao.android.tlog.uploader): there is no log server, so
// nothing is uploaded.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
