// Stand-in for the message SDK's bc cascade request manager
// (com.taobao.message.datasdk.facade.bc.NewCascRequestManager): with no IM server, each request fails
// as a network error, as MsgSdkAPI's stand-in service does.
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.launcher.api.LocalCascProtocolService;

public class NewCascRequestManager extends LocalCascProtocolService {
}
