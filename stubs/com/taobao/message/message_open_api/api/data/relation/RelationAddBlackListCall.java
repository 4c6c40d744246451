// Stand-in for the message open API's call RelationAddBlackListCall (com.taobao.message.message_open_api.api.data.relation), which no registry
// serves: OpenAPIExportCallService registers it under "dataAPI.relation.addBlackList"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.relation;

public class RelationAddBlackListCall {
}
