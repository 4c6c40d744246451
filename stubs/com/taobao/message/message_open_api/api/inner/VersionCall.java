// Stand-in for the message open API's call VersionCall (com.taobao.message.message_open_api.api.inner), which no registry
// serves: OpenAPIExportCallService registers it under "privateAPI.injectDependencies.getVersions"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.inner;

public class VersionCall {
}
