// Stand-in for the message SDK's config customisation hook
// (com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigOpenPoint); none of its members is called here.
package com.taobao.messagesdkwrapper.messagesdk.config.host;

public interface IConfigOpenPoint {
}
