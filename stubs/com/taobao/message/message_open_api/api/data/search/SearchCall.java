// Stand-in for the message open API's call SearchCall (com.taobao.message.message_open_api.api.data.search), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.search.search"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.search;

public class SearchCall {
}
