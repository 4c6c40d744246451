// Stand-in for the message open API's call GetABCall (com.taobao.message.message_open_api.api.tools), which no registry
// serves: OpenAPIExportCallService registers it under "toolAPI.configUtils.getABSolutionResult"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.tools;

public class GetABCall {
}
