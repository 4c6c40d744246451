// Stand-in for the message open API's call CommandSubscribeCall (com.taobao.message.message_open_api.api.data.command), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.command.subscribe"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.command;

public class CommandSubscribeCall {
}
