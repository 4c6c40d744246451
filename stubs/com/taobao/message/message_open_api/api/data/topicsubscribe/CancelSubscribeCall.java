// Stand-in for the message open API's call CancelSubscribeCall (com.taobao.message.message_open_api.api.data.topicsubscribe), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.topicSubscribe.cancelSubscribe"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.topicsubscribe;

public class CancelSubscribeCall {
}
