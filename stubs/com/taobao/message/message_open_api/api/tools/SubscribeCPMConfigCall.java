// Stand-in for the message open API's call SubscribeCPMConfigCall (com.taobao.message.message_open_api.api.tools), which no registry
// serves: OpenAPIExportCallService registers it under "toolAPI.config.subscribe"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.tools;

public class SubscribeCPMConfigCall {
}
