// Stand-in for the message SDK's config host (com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost):
// hands a config manager its customisation hook.
package com.taobao.messagesdkwrapper.messagesdk.config.host;

public interface IConfigHost {
    IConfigOpenPoint getConfigOpenPoint();
}
