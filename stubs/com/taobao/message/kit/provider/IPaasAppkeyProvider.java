// Stand-in for the message SDK's host hook for the PaaS app key (com.taobao.message.kit.provider.IPaasAppkeyProvider);
// none of its members is called here.
package com.taobao.message.kit.provider;

public interface IPaasAppkeyProvider {
}
