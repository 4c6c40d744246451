// Stand-in for the message open API's call ShowContentCall (com.taobao.message.message_open_api.api.component.input), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.input.showContent"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.input;

public class ShowContentCall {
}
