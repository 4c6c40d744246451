// Stand-in for the message SDK's host hook for the mtop domain (com.taobao.message.kit.provider.IMtopDomainProvider);
// none of its members is called here.
package com.taobao.message.kit.provider;

public interface IMtopDomainProvider {
}
