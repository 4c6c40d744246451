// Stand-in for the message open API's call UpdateSPMCall (com.taobao.message.message_open_api.api.component.container), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.container.updateSPM"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.component.container;

public class UpdateSPMCall {
}
