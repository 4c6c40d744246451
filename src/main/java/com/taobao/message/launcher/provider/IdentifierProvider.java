// Stand-in for the message SDK's host hook that names account identifiers
// (com.taobao.message.launcher.provider.IdentifierProvider); none of its members is called here.
package com.taobao.message.launcher.provider;

public interface IdentifierProvider {
}
