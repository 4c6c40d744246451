// Stand-in for the message open API's call SelectPicCall (com.taobao.message.message_open_api.api.tools), which no registry
// serves: OpenAPIExportCallService registers it under "toolAPI.pic.select"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.tools;

public class SelectPicCall {
}
