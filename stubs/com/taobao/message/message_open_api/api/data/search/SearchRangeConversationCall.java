// Stand-in for the message open API's call SearchRangeConversationCall (com.taobao.message.message_open_api.api.data.search), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.search.searchRangeConversation"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.search;

public class SearchRangeConversationCall {
}
