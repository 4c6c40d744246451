// Stand-in for the message open API's call DeleteMessageWithIdCall (com.taobao.message.message_open_api.api.data.message), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.message.deleteMessageWithId"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.message;

public class DeleteMessageWithIdCall {
}
