// Stand-in for the message open API's call GetSignalProfileCall (com.taobao.message.message_open_api.api.data.profile), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.profile.getSignalProfile"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.profile;

public class GetSignalProfileCall {
}
