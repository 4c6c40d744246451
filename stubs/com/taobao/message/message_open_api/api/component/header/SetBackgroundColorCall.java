// Stand-in for the message open API's call SetBackgroundColorCall (com.taobao.message.message_open_api.api.component.header), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.header.setBackgroundColor"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.header;

public class SetBackgroundColorCall {
}
