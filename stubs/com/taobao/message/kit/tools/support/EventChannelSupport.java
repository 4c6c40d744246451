// Stand-in for the message SDK kit's event-channel marker (com.taobao.message.kit.tools.support.EventChannelSupport):
// a service that publishes named events; its users here call none of its members.
package com.taobao.message.kit.tools.support;

public interface EventChannelSupport {
}
