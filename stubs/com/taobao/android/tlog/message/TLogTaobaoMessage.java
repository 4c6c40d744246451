// Stand-in for TLog's ACCS message sender (com.taobao.android.tlog.message): no push channel, so
// nothing is sent.
package com.taobao.android.tlog.message;

public class TLogTaobaoMessage {
}
