// Stand-in for the white-page detector's "not supported" error (com.taobao.monitor.terminator.common).
package com.taobao.monitor.terminator.common;

public class NotSupportException extends RuntimeException {
}
