// Stand-in for the message open API's call SendMemoryMessageCall (com.taobao.message.message_open_api.api.component.msgflow), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.msgflow.sendMemoryMessage"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.msgflow;

public class SendMemoryMessageCall {
}
