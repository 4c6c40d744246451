// Stand-in for the message SDK's page-load timer (com.taobao.message.kit.util.MessageMonitor):
// when the message page load began, for timing logs.
package com.taobao.message.kit.util;

public class MessageMonitor {
    public static volatile long startTime = System.currentTimeMillis();
}
