// Stand-in for the message open API's call WriteCPMConfigCall (com.taobao.message.message_open_api.api.tools), which no registry
// serves: OpenAPIExportCallService registers it under "toolAPI.configUtils.writeCPMConfig"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.tools;

public class WriteCPMConfigCall {
}
