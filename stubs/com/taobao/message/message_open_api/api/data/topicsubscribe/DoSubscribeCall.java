// Stand-in for the message open API's call DoSubscribeCall (com.taobao.message.message_open_api.api.data.topicsubscribe), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.topicSubscribe.doSubscribe"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.topicsubscribe;

public class DoSubscribeCall {
}
