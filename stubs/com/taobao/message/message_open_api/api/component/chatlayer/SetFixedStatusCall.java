// Stand-in for the message open API's call SetFixedStatusCall (com.taobao.message.message_open_api.api.component.chatlayer), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.chatlayer.setFixedStatus"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.chatlayer;

public class SetFixedStatusCall {
}
