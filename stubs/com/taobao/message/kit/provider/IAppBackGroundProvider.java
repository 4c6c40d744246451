// Stand-in for the message SDK's host hook for the app foreground/background state (com.taobao.message.kit.provider.IAppBackGroundProvider);
// none of its members is called here.
package com.taobao.message.kit.provider;

public interface IAppBackGroundProvider {
}
