// Stand-in for the message open API's call UpdateMessageCall (com.taobao.message.message_open_api.api.data.message), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.message.updateMessage"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.message;

public class UpdateMessageCall {
}
