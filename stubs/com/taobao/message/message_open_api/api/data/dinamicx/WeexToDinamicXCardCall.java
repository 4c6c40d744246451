// Stand-in for the message open API's call WeexToDinamicXCardCall (com.taobao.message.message_open_api.api.data.dinamicx), which no registry
// serves: OpenAPIExportCallService registers it under "componentAPI.dinamicx.callNative"; only its class is named, and no
// open-API container runs it here.
package com.taobao.message.message_open_api.api.data.dinamicx;

public class WeexToDinamicXCardCall {
}
