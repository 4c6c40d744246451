// Stand-in for the message open API's call UpdateGroupCall (com.taobao.message.message_open_api.api.data.group), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.group.updateGroup"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.group;

public class UpdateGroupCall {
}
