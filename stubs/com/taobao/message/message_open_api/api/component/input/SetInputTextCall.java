// Stand-in for the message open API's call SetInputTextCall (com.taobao.message.message_open_api.api.component.input), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.input.setInputText"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.input;

public class SetInputTextCall {
}
