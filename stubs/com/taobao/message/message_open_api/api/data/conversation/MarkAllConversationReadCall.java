// Stand-in for the message open API's call MarkAllConversationReadCall (com.taobao.message.message_open_api.api.data.conversation), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.conversation.markAllConversationRead"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.conversation;

public class MarkAllConversationReadCall {
}
