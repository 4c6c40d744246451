// Stand-in for the message open API's call RelationListBlackListCall (com.taobao.message.message_open_api.api.data.relation), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.relation.listBlackList"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.relation;

public class RelationListBlackListCall {
}
