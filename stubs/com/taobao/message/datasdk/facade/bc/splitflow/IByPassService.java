// Stand-in for the message SDK's bc split-flow (bypass) service
// (com.taobao.message.datasdk.facade.bc.splitflow.IByPassService); none of its members is called here.
package com.taobao.message.datasdk.facade.bc.splitflow;

public interface IByPassService {
}
