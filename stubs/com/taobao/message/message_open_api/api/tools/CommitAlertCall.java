// Stand-in for the message open API's call CommitAlertCall (com.taobao.message.message_open_api.api.tools), which no registry
// serves: OpenAPIExportCallService registers it under "toolAPI.monitor.commitAlert"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.tools;

public class CommitAlertCall {
}
