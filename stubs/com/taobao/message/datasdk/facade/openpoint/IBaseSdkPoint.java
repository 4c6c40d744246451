// Stand-in for the message SDK's open point base type (com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint):
// what a host class registered as an open point implements.
package com.taobao.message.datasdk.facade.openpoint;

public interface IBaseSdkPoint {
}
