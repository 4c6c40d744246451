// Stand-in for the message open API's call QuerySubscribeCall (com.taobao.message.message_open_api.api.data.topicsubscribe), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.topicSubscribe.querySubscribe"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.topicsubscribe;

public class QuerySubscribeCall {
}
